/*
 * Page load events from a payment WebView: start, finish, error code and progress.
 */
package unnamed;

// 网页加载事件
public interface WebPageListener {

	void onPageStarted();

	void onPageFinished();

	void onReceivedError(int errorCode);

	void onProgressChanged(int newProgress);
}
