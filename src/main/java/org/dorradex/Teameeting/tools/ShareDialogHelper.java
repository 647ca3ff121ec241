/*
 * Builds and shows two share dialogs for a meeting room, and both offer the invite through WeChat,
 * email and SMS; showShareDialog also offers the clipboard. Each method first composes the invite
 * text from string resources, the room name, a share link built from roomId, the room ID and the
 * password. It then shows a CustomDialog whose onShow callback finds the views, fills them and
 * wires click handlers. The shown dialogs are kept in shareDialog and cardDialog so the close and
 * share handlers can dismiss them, and WeChat sharing goes through shareWithPlatform, which
 * reports the outcome with a toast.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.dorradex.Teameeting.R;
import org.dorradex.common.utils.ScreenUtils;
import org.dorradex.Teameeting.weight.CustomDialog;

public class ShareDialogHelper {

    /**
     * Used for string resources, system services, building dialogs and starting activities; the
     * click handlers capture it for as long as the dialogs live.
     */
    private Context context;
    /**
     * Each field holds the dialog last shown by its method; a later call replaces it, and the
     * handlers dismiss whatever the field holds at click time.
     */
    private CustomDialog shareDialog, cardDialog;

    /**
     * Formats the card's start time in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月-dd日 HH:mm");

    public ShareDialogHelper(Context context) {
        this.context = context;
    }


    /**
     * The listener is set before share() so this share's result reaches it; each of the three
     * outcomes shows a toast with the matching message.
     */
    private void shareWithPlatform(Platform mPlatform, Platform.ShareParams sp) {
        mPlatform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                String text = context.getString(R.string.share_success);
                ToastUtils.showToastText(text);
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                String text = context.getString(R.string.share_faild);
                ToastUtils.showToastText(text);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                String text = context.getString(R.string.share_cancle);
                ToastUtils.showToastText(text);
            }
        });
        mPlatform.share(sp);
    }


    public void showShareDialog(final String roomName, final String roomId, final String pubPassword) {
        // Five lines: an opening line, then title, link, room ID and password, each prefixed by a
        // label resource; a null or empty password shows the R.string.no text instead.
        final String shareText = context.getString(R.string.let_us_meet_in_team) + "\n" +
                context.getString(R.string.meet_title) +
                roomName + "\n" +
                context.getString(R.string.meet_url) +
                String.format("https://www.conference-link.example/share/%s", roomId) + "\n" +
                context.getString(R.string.meet_ids) +
                roomId + "\n" +
                context.getString(R.string.meet_pwd) +
                (android.text.TextUtils.isEmpty(pubPassword) ? context.getString(R.string.no) : pubPassword);

        // Dialog size is three quarters of the screen in each direction; e.g. a 1080-pixel-wide
        // screen gives 1080 - 270 = 810.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder
                .setLayoutRes(R.layout.dialog_share)
                .setAnimations(R.style.AnimBottom).setGravity(Gravity.CENTER)
                .setSize(ScreenUtils.getScreenWidth(context) - ScreenUtils.getScreenWidth(context) / 4,
                        ScreenUtils.getScreenHeight(context) - ScreenUtils.getScreenHeight(context) / 4)
                .setTransparentBackground(true)
                .build();
        // The views are looked up only once the dialog is shown, so all lookups and listeners are
        // set inside onShow.
        shareDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                ImageView qr = (ImageView) dialog.findViewById(R.id.qrcode);
                TextView tv_passsword = (TextView) dialog.findViewById(R.id.tv_password);
                TextView tv_meetid = (TextView) dialog.findViewById(R.id.tv_meetid);
                TextView tv_wechat = (TextView) dialog.findViewById(R.id.tv_wechat);
                TextView tv_copy = (TextView) dialog.findViewById(R.id.tv_copy);
                ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.ib_close);
                TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
                TextView tv_email = (TextView) dialog.findViewById(R.id.tv_email);

                // The QR code encodes the same link that appears in the share text.
                qr.setImageBitmap(QrCodeUtil.createQrCode(String.format("https://www.conference-link.example/share/%s", roomId), 380));
                tv_meetid.setText(context.getString(R.string.meet_ids) + roomId);
                // Shows the join_pwd_no text when there is no password, otherwise join_pwd
                // followed by the password.
                tv_passsword.setText(android.text.TextUtils.isEmpty(pubPassword) ? context.getString(R.string.join_pwd_no) : context.getString(R.string.join_pwd) + pubPassword);

                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field rather than the onShow argument, so it dismisses the
                        // dialog stored by the latest showShareDialog call.
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                    }
                });
                tv_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Share type, title, text and link form the WeChat message; here the
                        // dialog stays open afterwards, unlike in the card dialog.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(4);
                        sp.setTitle("Teameeting");
                        sp.setText(shareText);
                        sp.setUrl(String.format("https://www.conference-link.example/share/%s", roomId));
                        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                        shareWithPlatform(weChat, sp);
                    }
                });
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the full invite text, not just the link, and confirms with a
                        // toast.
                        cmb.setText(shareText);
                        ToastUtils.showToastText(context.getString(R.string.had_copy_link));

                    }
                });

                tv_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("mailto:");
                        // ACTION_SENDTO with a bare mailto: offers only mail apps. The subject and
                        // body go in as extras. With no mail app the user gets a toast.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Teameeting");//title
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToastText(context.getString(R.string.share_faild));
                        }
                    }
                });

                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // smsto with no number leaves the recipient empty; the text goes in
                            // the sms_body extra, and if no app can take the intent the catch
                            // shows a toast.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", shareText);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToastText(context.getString(R.string.can_not_sms_share));
                        }


                    }
                });
            }
        });


    }

    /**
     * isCreate picks the header image and startTime is shown formatted. Each button first
     * dismisses the card and calls callback.onFinished, then runs its own action, so the callback
     * fires however the card is left through its buttons. Because the callback is called without a
     * check, callback must be non-null.
     */
    public void showCardShareDialog(final boolean isCreate, final String roomName, final String roomId, final String pubPassword, final long startTime, final DismissCallback callback) {
        // Same invite text as showShareDialog, except the empty-password fallback is a literal
        // string rather than a string resource.
        final String shareText = context.getString(R.string.let_us_meet_in_team) + "\n" +
                context.getString(R.string.meet_title) +
                roomName + "\n" +
                context.getString(R.string.meet_url) +
                String.format("https://www.conference-link.example/share/%s", roomId) + "\n" +
                context.getString(R.string.meet_ids) +
                roomId + "\n" +
                context.getString(R.string.meet_pwd) +
                (TextUtils.isEmpty(pubPassword) ? "无" : pubPassword);


        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder
                .setLayoutRes(R.layout.dialog_card_share)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.CENTER)
                .setTransparentBackground(true)
                .build();
        // cardDialog is replaced on each call; the handlers below dismiss through this field.
        cardDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                final TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
                final TextView tv_password = (TextView) dialog.findViewById(R.id.tv_password);
                final TextView tv_id = (TextView) dialog.findViewById(R.id.tv_id);
                final TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
                final Button tv_wechat = (Button) dialog.findViewById(R.id.tv_wechat);
                TextView tv_email = (TextView) dialog.findViewById(R.id.tv_email);
                TextView tv_sms = (TextView) dialog.findViewById(R.id.tv_sms);
                ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
                ImageView iv_type = (ImageView) dialog.findViewById(R.id.iv_type);

                // isCreate only selects the header image; the rest of the card is the same either
                // way.
                if (isCreate) {
                    iv_type.setImageResource(R.drawable.img_creat_success);
                } else {
                    iv_type.setImageResource(R.drawable.img_share_list);
                }

                tv_id.setText(context.getString(R.string.meet_ids) + roomId);
                tv_name.setText(context.getString(R.string.meet_title) + roomName);
                // startTime is in seconds
                tv_time.setText(context.getString(R.string.start_time) + ":" + dateFormat.format(new Date(startTime * 1000)));
                tv_password.setText(android.text.TextUtils.isEmpty(pubPassword) ? context.getString(R.string.join_pwd_no) : context.getString(R.string.join_pwd) + pubPassword);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardDialog != null) {
                            cardDialog.dismiss();
                        }
                        // Runs after dismissing so the caller learns the card has closed; every
                        // button below does the same before its own action.
                        callback.onFinished();
                    }
                });
                tv_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardDialog != null) {
                            cardDialog.dismiss();
                        }
                        // The card closes and the callback runs before the WeChat share starts, so
                        // the result toast appears after the card is gone.
                        callback.onFinished();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(4);
                        sp.setTitle("Teameeting");
                        sp.setText(shareText);
                        sp.setUrl(String.format("https://www.conference-link.example/share/%s", roomId));
                        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                        shareWithPlatform(weChat, sp);

                    }
                });
                tv_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardDialog != null) {
                            cardDialog.dismiss();
                        }
                        callback.onFinished();
                        // Same mail intent as in showShareDialog, sent after the card is
                        // dismissed; if the activity cannot be started the share-failed toast
                        // shows.
                        Uri uri = Uri.parse("mailto:");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Teameeting");//title
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToastText(context.getString(R.string.share_faild));
                        }
                    }
                });
                tv_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardDialog != null) {
                            cardDialog.dismiss();
                        }
                        // Unlike the email handler, the intent is built inside the try, so any
                        // failure from parsing to launching ends in the SMS toast.
                        callback.onFinished();
                        try {
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", shareText);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToastText(context.getString(R.string.can_not_sms_share));
                        }
                    }
                });
            }
        });

    }

    /**
     * Lets the caller react when the card dialog is closed through any of its buttons.
     */
    public interface DismissCallback {
        void onFinished();
    }

}
