package com.galvovex.petroleummews.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.galvovex.petroleummews.gifview.GifView;
import com.galvovex.petroleummews.gifview.GifFrame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GifScratchTest {
	@Test
	public void plays() throws Exception {
		byte[] gif = new byte[] {0x47,0x49,0x46,0x38,0x39,0x61,1,0,1,0,(byte)0x80,0,0, 0,0,0,(byte)0xff,(byte)0xff,(byte)0xff,
			0x21,(byte)0xF9,4,0,10,0,0,0, 0x2C,0,0,0,0,1,0,1,0,0, 2,2,0x44,1,0,
			0x21,(byte)0xF9,4,0,10,0,0,0, 0x2C,0,0,0,0,1,0,1,0,0, 2,2,0x4C,1,0, 0x3B};
		GifView v = new GifView(RuntimeEnvironment.getApplication());
		v.setGifImageType(GifView.GifImageType.COVER);
		v.setGifImage(gif);
		java.lang.reflect.Field f = GifView.class.getDeclaredField("mDecodeDone"); f.setAccessible(true);
		for (int i = 0; i < 100 && !(Boolean) f.get(v); i++) Thread.sleep(20);
		assertTrue((Boolean) f.get(v));
		shadowOf(Looper.getMainLooper()).idle();
		java.lang.reflect.Field c = GifView.class.getDeclaredField("mCurrentFrame"); c.setAccessible(true);
		GifFrame first = (GifFrame) c.get(v);
		assertNotNull(first);
		System.out.println("PIX0=" + Integer.toHexString(first.image.getPixel(0,0)) + " delay=" + first.delay);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(120));
		GifFrame second = (GifFrame) c.get(v);
		assertNotSame(first, second);
		System.out.println("PIX1=" + Integer.toHexString(second.image.getPixel(0,0)));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(120));
		assertSame(first, c.get(v));
	}
}
