/*
 * Shows help titles numbered from one: the row at position 0 reads "1." before its title, position
 * 4 reads "5." and so on.
 */
package org.dorradex.Teameeting.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.HelpBean;

public class HelpListAdapter extends BaseQuickAdapter<HelpBean.HelplistBean, BaseViewHolder> {
    public HelpListAdapter(){
        super(R.layout.item_help);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpBean.HelplistBean item) {
        helper.setText(R.id.tv_title,String.valueOf((helper.getAdapterPosition()+1))+"."+item.getHelp_title());
    }
}
