/*
 * Checks that starting the application under Robolectric sets it as the global context,
 * initialises the shared ImageLoader and sets VCamera's video cache path to a directory ending in
 * /CTamera/VCTameraDemo/.
 */
package com.galnotia.applicpse;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yixia.camera.VCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalnoTiaApplicationTest {

	@Test
	public void bootInitialisesImageLoaderAndVideoCache() {
		assertTrue(GalnoTiaApplication.getContext() instanceof GalnoTiaApplication);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(VCamera.getVideoCachePath().endsWith("/CTamera/VCTameraDemo/"));
	}
}
