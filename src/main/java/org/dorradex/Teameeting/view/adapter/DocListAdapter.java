/*
 * Lists documents with a single-selection marker: only the row whose adapter position equals
 * selectedPosition gets its select button in the selected state.
 */
package org.dorradex.Teameeting.view.adapter;

import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.DocBean;

public class DocListAdapter extends BaseQuickAdapter<DocBean.FileListBean, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    public int selectedPosition = -1;
    public DocListAdapter(){
        super(R.layout.item_doc_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DocBean.FileListBean item) {
        ImageButton ib_select = helper.getView(R.id.ib_select);
        if (selectedPosition==helper.getAdapterPosition()){
            ib_select.setSelected(true);
        }else {
            ib_select.setSelected(false);
        }
        helper.setText(R.id.tv_name,item.getFile_name());
        // Registers the delete and select buttons for the adapter's child-click callback, where
        // the caller handles them.
        helper.addOnClickListener(R.id.tv_del);
        helper.addOnClickListener(R.id.ib_select);
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        // Rebinding every row is what clears the old row's marker as well as setting the new one.
        notifyDataSetChanged();
    }
}
