/*
 * Binds chat messages into a list where each row holds both a self layout and an other-user
 * layout. convert shows one layout and hides the other according to isSelf, then fills that side's
 * text and avatar. It writes a formatted timestamp for every row.
 */
package org.dorradex.Teameeting.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.ChatBean;

public class ChatListAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {
    /**
     * Shared by all rows and applied to item.time, giving a 24-hour stamp that includes seconds.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ChatListAdapter(){
        super(R.layout.item_chat_list);
    }

    /**
     * mill is read as milliseconds since the epoch, so a value kept in seconds would need
     * multiplying by 1000 first, as MeetListAdapter does.
     */
    public String formatTime(SimpleDateFormat simpleDateFormat, long mill) {
        return simpleDateFormat.format(new Date(mill));
    }


    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
        ImageView self_icon = helper.getView(R.id.self_icon);
        ImageView other_icon = helper.getView(R.id.iv_icon);
        if (item.isSelf){
            // setGone with true makes a view visible and with false hides it. Both layouts are set
            // on every bind because rows are recycled and may have shown the other side before.
            helper.setGone(R.id.ll_self,true);
            helper.setGone(R.id.ll_other,false);
            helper.setText(R.id.tv_self_content,item.content);
            helper.setText(R.id.tv_self_name,item.name);
            // With an empty icon string no Glide load starts for this row: the row's earlier load
            // is cleared and the default icon put back. The same rule applies to the other-user
            // branch below.
            if (!item.icon.isEmpty()){
                Glide.with(helper.itemView.getContext()).load(item.icon).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())) .into(self_icon);
            }else {
                Glide.with(helper.itemView.getContext()).clear(self_icon);
                self_icon.setImageResource(R.drawable.img_icon);
            }
        }else {
            helper.setGone(R.id.ll_self,false);
            helper.setGone(R.id.ll_other,true);
            helper.setText(R.id.tv_other_content,item.content);
            helper.setText(R.id.tv_name,item.name);
            if (!item.icon.isEmpty()){
                Glide.with(helper.itemView.getContext()).load(item.icon).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())) .into(other_icon);
            }else {
                Glide.with(helper.itemView.getContext()).clear(other_icon);
                other_icon.setImageResource(R.drawable.img_icon);
            }
        }
        helper.setText(R.id.tv_time,formatTime(dateFormat,item.time));
    }
}
