/*
 * Maps server error codes, plus a few short codes, to text from the application's string
 * resources, falling back to a generic unknown-info text. Each call looks the string up through
 * the TeamApplication instance at that moment, so the text follows the current locale.
 */
package org.dorradex.Teameeting.tools;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.TeamApplication;

public class ErrorMessages {
    public static String getErrorMessage(int errorCode) {
        String message = null;
        // Every case and the default assign message, and getString does not return null, so the
        // result is never null for any code, including -1 or 0.
        switch (errorCode) {
            case 100002:
                message = TeamApplication.getInstance().getString(R.string.account_had_register);
                break;
            case 100003:
                message = TeamApplication.getInstance().getString(R.string.the_phone_have_not_register);
                break;
            case 100004:
                message = TeamApplication.getInstance().getString(R.string.user_not_exit);
                break;
            case 100005:
                message = TeamApplication.getInstance().getString(R.string.register_faild);
                break;
            case 100006:
                message = TeamApplication.getInstance().getString(R.string.password_error);
                break;
            // Besides getting this text, codes 100007 and 100008 are the two that make
            // ErrorCodeReceiver log the user out.
            case 100007:
                message = TeamApplication.getInstance().getString(R.string.other_place_had_login);
                break;
            case 100008:
                message = TeamApplication.getInstance().getString(R.string.login_info_invalid);
                break;
            case 100011:
                message = TeamApplication.getInstance().getString(R.string.two_password_different);
                break;
            case 100012:
                message = TeamApplication.getInstance().getString(R.string.email_had_exits);
                break;
            case 100013:
                message = TeamApplication.getInstance().getString(R.string.meet_not_exist);
                break;
            case 100014:
                message = TeamApplication.getInstance().getString(R.string.paassword_wrong);
                break;
            case 100015:
                message = TeamApplication.getInstance().getString(R.string.just_five_modify);
                break;
            case 100016:
                message = TeamApplication.getInstance().getString(R.string.email_had_no_register);
                break;
            case 100022:
                message = TeamApplication.getInstance().getString(R.string.account_black);
                break;
            case 200001:
                message = TeamApplication.getInstance().getString(R.string.code_incorrect);
                break;
            case 200002:
                message = TeamApplication.getInstance().getString(R.string.code_not_exist);
                break;
            case 200003:
                message = TeamApplication.getInstance().getString(R.string.send_code_too_quickly);
                break;
            // 3000 and 3001, like 401 and 206 below, share one switch with the six-digit codes.
            // Duplicate case labels do not compile, so each code value can map to only one
            // message.
            case 3000:
                message = TeamApplication.getInstance().getString(R.string.white_board_params_miss);
                break;
            case 3001:
                message = TeamApplication.getInstance().getString(R.string.image_loader_null);
                break;
            case 400001:
                message = TeamApplication.getInstance().getString(R.string.database_exception);
                break;
            case 500001:
                message = TeamApplication.getInstance().getString(R.string.try_later);
                break;
            case 600001:
                message = TeamApplication.getInstance().getString(R.string.do_error);
                break;
            case 401:
                message=TeamApplication.getInstance().getString(R.string.code_send_faild);
                break;
            case 206:
                //不在演示中
                message=TeamApplication.getInstance().getString(R.string.no_open_board);
                break;
            // Any code not listed gets the unknow_info string, including the -1 that
            // ErrorCodeReceiver uses when no code is sent.
            default:
                message = TeamApplication.getInstance().getString(R.string.unknow_info);

        }
        return message;

    }
}
