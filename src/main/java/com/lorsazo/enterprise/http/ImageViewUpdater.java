/*
 * Queued on the UI thread by ImageDownloadTask after caching, to set that task's scaled bitmap
 * into its image view.
 */
package com.lorsazo.enterprise.http;

	class ImageViewUpdater implements Runnable {
		
		private final ImageDownloadTask imageDownloadTask;

		ImageViewUpdater(ImageDownloadTask imageDownloadTask) {
			this.imageDownloadTask = imageDownloadTask;
		}

		public void run() {
			imageDownloadTask.imageView.setImageBitmap(imageDownloadTask.bitmap);
		}

	};
