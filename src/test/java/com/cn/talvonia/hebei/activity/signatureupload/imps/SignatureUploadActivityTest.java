/*
 * Builds the signature upload page with no extras and checks that its container holds a
 * LandSignatureFragment. It then clicks the view tagged MENU_CLOSE inside that container and
 * expects the page to finish.
 */
package com.cn.talvonia.hebei.activity.signatureupload.imps;

import static org.junit.Assert.assertTrue;

import cn.com.talvonia.signature.signature.fragment.LandSignatureFragment;

import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.base.TemplateApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page a QM& code opens: it holds the signature pad, and leaving the pad closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TemplateApplication.class)
public class SignatureUploadActivityTest {

    @Test
    public void holdsThePadAndClosesWhenThePadIsLeft() {
        SignatureUploadActivity page = Robolectric.setupActivity(SignatureUploadActivity.class);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LandSignatureFragment);

        // The tag is searched only within the container's subtree, so the close control found is
        // one inside the signature fragment's views.
        page.findViewById(R.id.container).findViewWithTag("MENU_CLOSE").performClick();
        assertTrue(page.isFinishing());
    }
}
