/*
 * Checks that SMGGetuiIntentService turns each received Getui payload into a Message for the
 * callback stored on its companion. Plain text passes through unchanged with what set to 0. The
 * sample text from the push_transmission_data resource instead gets a suffix counting its
 * arrivals.
 */
package cn.com.talvonia.smgpush.getui;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import cn.com.talvonia.smgpush.R;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMGGetuiIntentServiceTest {

    @Test
    public void payloadBecomesCallbackMessage() {
        List<Message> messages = new ArrayList<>();
        // The callback is static, so it must be set before messages arrive.
        SMGGetuiIntentService.Companion.setCallBack(messages::add);
        SMGGetuiIntentService service = Robolectric.buildService(SMGGetuiIntentService.class).create().get();
        String sample = service.getString(R.string.push_transmission_data);

        service.onReceiveMessageData(service, payload("你好"));
        // The first copy of the sample becomes sample plus "-0", and the second becomes sample
        // plus "-1".
        service.onReceiveMessageData(service, payload(sample));
        service.onReceiveMessageData(service, payload(sample));

        assertEquals(3, messages.size());
        assertEquals(0, messages.get(0).what);
        assertEquals("你好", messages.get(0).obj);
        assertEquals(sample + "-0", messages.get(1).obj);
        assertEquals(sample + "-1", messages.get(2).obj);
    }

    /**
     * Only the payload bytes matter here; the other constructor fields are fixed placeholders.
     */
    private GTTransmitMessage payload(String text) {
        // Encoded as UTF-8, and the assertions show the text comes back unchanged, including the
        // non-ASCII greeting.
        return new GTTransmitMessage("appid", "task", "msg", "pkg", "cid", text.getBytes(StandardCharsets.UTF_8));
    }
}
