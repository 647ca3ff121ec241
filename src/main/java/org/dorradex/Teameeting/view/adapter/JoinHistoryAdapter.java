/*
 * Lists joined meetings, each showing the meeting id split by a space for readability and the
 * nickname.
 */
package org.dorradex.Teameeting.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.JoinMeetHistoryBean;

public class JoinHistoryAdapter extends BaseQuickAdapter<JoinMeetHistoryBean, BaseViewHolder> {
    public JoinHistoryAdapter(){
        super(R.layout.item_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinMeetHistoryBean item) {
        // An empty id skips the split and shows no id.
        if (!item.getMeetId().isEmpty()){
            // Ids of eight or more characters split after the fourth and shorter ones after the
            // third: 12345678 shows as 1234 5678, and 1234567 as 123 4567.
            if (item.getMeetId().length()>=8){
                helper.setText(R.id.tv_id,item.getMeetId().substring(0,4)+" "+item.getMeetId().substring(4));
            }else {
                helper.setText(R.id.tv_id,item.getMeetId().substring(0,3)+" "+item.getMeetId().substring(3));
            }
        }else {
            helper.setText(R.id.tv_id, "");
        }
        helper.setText(R.id.tv_name,item.getNickName());
    }
}
