/*
 * Handles the reply to a role or extra info submission and reports it to the shared
 * SubmitRoleCallback for the context. After closing the wait dialog, it reads and parses the JSON
 * reply. Status "0" or "1" both set message to success, and any other status uses the msg field.
 * The status, parsed as an integer, goes to onResult together with message; no toast is shown.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

public final class SubmitExtraInfoAsync extends BaseHttpGetTask {

    private String status = "";

    private String message;
	
	public SubmitExtraInfoAsync(String url, String[] params, Context context,
                                String waitMsg) {
		super(url, params, context, waitMsg);
	}
	
	private String response;
	@Override
	protected final void onPostExecute(final Object result) {
		InputStream stream = (InputStream) result;
		super.onPostExecute(stream);
		dialog.dismiss();
	   try {
			response = CodeGenerator.convertStreamToString(stream);
			AppUtils.logDebug("SubmitExinfoAsync",response);
		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("SubmitExinfoAsync", "Error in fetching data");
			message = "Error in Response";
		}
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("SubmitExinfoAsync",
					"Error in Converting stream into Json Object");
			message = "Error in Response";
		}
		try {
			status = getJsonString(json, "status");
			// Example: status "1" gives onResult(1, "success"), the same message as status "0".
			if (status.equals("1") || status.equals("0")) {
				message = "success";
			} else {
				message = getJsonString(json, "msg");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("SubmitExinfoAsync", "Error in Parsing Json");
			message = "抱歉，请重新登录";
		}
        SubmitRoleCallback.getInstance(context).onResult(Integer.parseInt(status), message);
	};
}
