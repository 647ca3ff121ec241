/*
 * Renders a meeting row: the id after a prefix label, the start time as hours and minutes plus a
 * morning or afternoon label, the name with a type suffix, and an icon by type. Type 2 gets the
 * line_meeting label and the icon_lianmai icon; any other type gets exchange_meeting and
 * icon_jiaoliu. Delete, swipe and share taps go to the adapter's child-click callback.
 */
package org.dorradex.Teameeting.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.MeetBean;

public class MeetListAdapter extends BaseQuickAdapter<MeetBean.MeetinglistBean, BaseViewHolder> {
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public MeetListAdapter(){
        super(R.layout.item_meet_list);
    }

    /**
     * Reused by every bind and reset with setTimeInMillis each time, so no state carries over
     * between rows.
     */
    Calendar calendar = Calendar.getInstance();
    public String formatTime(SimpleDateFormat simpleDateFormat, long mill) {
        Date date = new Date(mill);
        return simpleDateFormat.format(date);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetBean.MeetinglistBean item) {
        // m_start_time is in seconds; the 1000L literal makes the product a long, so large second
        // counts are not cut off by int arithmetic.
        calendar.setTimeInMillis(item.getM_start_time()*1000L);
        int amPm = calendar.get(Calendar.AM_PM);
        ImageView iv_type = helper.getView(R.id.iv_type);
        helper.setText(R.id.tv_id,mContext.getString(R.string.meet_id)+item.getMeetingid());
        helper.setText(R.id.tv_time,formatTime(timeFormat, item.getM_start_time() * 1000L));
        if (!TextUtils.isEmpty(item.getM_name())){
            try {
                // Names longer than 20 GBK bytes are shortened
                if (item.getM_name().getBytes("gbk").length>20){
                    // The cut counts characters, not bytes: a 15-character Chinese name of 30 GBK
                    // bytes keeps its first 12 characters, and a 25-character ASCII name also
                    // keeps 12 before the ellipsis.
                    String shortName = item.getM_name().substring(0,Math.min(12,item.getM_name().length()));
                    if (item.getM_type()==2){
                        helper.setText(R.id.tv_name,shortName+"...（"+mContext.getString(R.string.line_meeting)+"）");
                    }else {
                        helper.setText(R.id.tv_name,shortName+"...（"+mContext.getString(R.string.exchange_meeting)+"）");
                    }
                }else {
                    if (item.getM_type()==2){
                        helper.setText(R.id.tv_name,item.getM_name()+"（"+mContext.getString(R.string.line_meeting)+"）");
                    }else {
                        helper.setText(R.id.tv_name,item.getM_name()+"（"+mContext.getString(R.string.exchange_meeting)+"）");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            helper.setText(R.id.tv_name, "");
        }

        // The shangwu string is used for AM start times and xiawu for PM.
        helper.setText(R.id.tv_pm,amPm==Calendar.AM?mContext.getString(R.string.shangwu):mContext.getString(R.string.xiawu));
        helper.addOnClickListener(R.id.tv_del);
        helper.addOnClickListener(R.id.swipe);
        helper.addOnClickListener(R.id.tv_share);
        if (item.getM_type()==2){
            iv_type.setImageResource(R.drawable.icon_lianmai);
        }else {
            iv_type.setImageResource(R.drawable.icon_jiaoliu);
        }

    }

}
