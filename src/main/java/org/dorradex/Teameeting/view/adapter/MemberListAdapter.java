/*
 * Binds a member row: the name, a device icon chosen by dType, a round avatar, and audio, video
 * and exit buttons. The buttons' visibility depends on whether a meeting is running, whether the
 * row is the local user, and the row's isHost flag. All three buttons report taps through the
 * adapter's child-click callback.
 */
package org.dorradex.Teameeting.view.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.MemberBean;

public class MemberListAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {
    public MemberListAdapter(){
        super(R.layout.item_member_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        helper.setText(R.id.tv_name,item.getName());
        ImageButton ib_audio = helper.getView(R.id.ib_audio);
        ImageButton ib_video = helper.getView(R.id.ib_video);
        helper.addOnClickListener(R.id.ib_audio);
        helper.addOnClickListener(R.id.ib_video);
        helper.addOnClickListener(R.id.ib_exit);
        // dType 0 to 4 map to the android, ios, win, web and tv icons; any other value sets no
        // device icon.
        switch (item.getdType()){
            case 0:
                helper.setImageResource(R.id.iv_dType,R.drawable.android);
                break;
            case 1:
                helper.setImageResource(R.id.iv_dType,R.drawable.ios);
                break;
            case 2:
                helper.setImageResource(R.id.iv_dType,R.drawable.win);
                break;
            case 3:
                helper.setImageResource(R.id.iv_dType,R.drawable.web);
                break;
            case 4:
                helper.setImageResource(R.id.iv_dType,R.drawable.tv);
                break;
        }
        ImageView icon = helper.getView(R.id.iv_icon);
        // An empty icon string shows the default image without starting a Glide load.
        if (!item.getIcon().isEmpty()){
            Glide.with(helper.itemView.getContext()).load(item.getIcon()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())) .into(icon);
        }else {
            icon.setImageResource(R.drawable.img_icon);
        }
        if (item.isMeeting()){
            // During a meeting the local user's own row shows none of the three buttons. Every
            // other row shows audio and video, and shows exit only when isHost is true for that
            // row.
            if (item.isSelf()){
                helper.setGone(R.id.ib_audio,false);
                helper.setGone(R.id.ib_video,false);
                helper.setGone(R.id.ib_exit,false);
            }else {
                // ib_exit is made visible here and then set again from isHost, so the later call
                // decides.
                helper.setGone(R.id.ib_audio,true);
                helper.setGone(R.id.ib_video,true);
                helper.setGone(R.id.ib_exit,true);
                if (item.isHost()){
                    helper.setGone(R.id.ib_exit,true);
                }else {
                    helper.setGone(R.id.ib_exit,false);
                }
                // The selected state marks a closed channel: a member with audio open gets an
                // unselected audio button and one with audio closed a selected one. Video follows
                // the same rule.
                if (item.isOpenAudio()){
                    ib_audio.setSelected(false);
                }else {
                    ib_audio.setSelected(true);
                }
                if (item.isOpenVideo()){
                    ib_video.setSelected(false);
                }else {
                    ib_video.setSelected(true);
                }
            }
        }else {
            // Outside a meeting the audio and video buttons are hidden on every row, and exit is
            // shown only on another member's row whose isHost is true.
            helper.setGone(R.id.ib_audio,false);
            helper.setGone(R.id.ib_video,false);
            if (item.isSelf()){
                helper.setGone(R.id.ib_exit,false);
            }else {
                if (item.isHost()){
                    helper.setGone(R.id.ib_exit,true);
                }else {
                    helper.setGone(R.id.ib_exit,false);
                }
            }

        }
    }
}
