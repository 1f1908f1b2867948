/*
 * Single callback for WebView load progress, given as a percentage from 0 to 100.
 */
package unnamed;

// 网页加载进度
public interface WebProgressListener {

	void onProgressChanged(int newProgress);
}
