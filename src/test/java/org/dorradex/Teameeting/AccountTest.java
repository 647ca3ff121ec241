package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.view.activity.LoginActivity;
import org.dorradex.Teameeting.view.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Servers.reset();
    }

    @Test
    public void loginByPhoneStoresUserAndOpensMain() {
        Servers.post("stub/user", "u_cellphone", "13800000001", "password", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        assertTrue(((EditText) login.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.tv_login).performClick();
        Servers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserBean user = (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        assertEquals("13800000001", user.getUserinfo().getU_cellphone());
        assertTrue(PreferenceStore.getBoolean("isLogin"));
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        Servers.post("stub/user", "u_cellphone", "13800000001", "password", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong11");
        login.findViewById(R.id.tv_login).performClick();
        Servers.waitFor(() -> login.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
