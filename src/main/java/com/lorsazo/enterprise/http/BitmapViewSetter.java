/*
 * Queued on the UI thread by ImageLoadTask to put that task's scaled bitmap into its image view.
 */
package com.lorsazo.enterprise.http;

	class BitmapViewSetter implements Runnable {
		
		private final ImageLoadTask imageLoadTask;

		BitmapViewSetter(ImageLoadTask imageLoadTask) {
			this.imageLoadTask = imageLoadTask;
		}

		public void run() {
			imageLoadTask.imageView.setImageBitmap(imageLoadTask.bitmap);
		}

	}
