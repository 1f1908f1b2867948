/*
 * Submits the game role. submitRole parses the role JSON from the bundle and stores the game name,
 * role id, role name and level in AppContext. It then sends all fields together with the uid to
 * role/submit through SubmitExtraInfoAsync. onResult only logs the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交角色信息，并保留角色供支付使用
 */
public final class SubmitRoleCallback {

	private static SubmitRoleCallback instance = null;
	private final Context context;

	private SubmitRoleCallback(Context context) {
		this.context = context;
	}

	public static SubmitRoleCallback getInstance(Context context) {
		if (instance == null) {
			instance = new SubmitRoleCallback(context);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * @param bundle "data"下是角色的JSON（gameName, roleId, roleName, roleLevel, zoneId, zoneName）
	 */
	public final void submitRole(Bundle bundle) {
		JSONObject role;
		try {
			// Malformed JSON is logged, and the method returns before anything is stored or sent.
			role = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			Log.e("SubmitRole", e.toString());
			return;
		}
		// optString returns an empty string for a missing key, so absent fields are stored and
		// sent as empty instead of failing.
		String gameName = role.optString("gameName");
		String roleId = role.optString("roleId");
		String roleName = role.optString("roleName");
		String roleLevel = role.optString("roleLevel");
		String zoneId = role.optString("zoneId");
		String zoneName = role.optString("zoneName");
		// Zone id and zone name are sent but not stored. AccountTest expects the stored role id,
		// name and level to show up in the pay arguments.
		AppContext.putValue("gameName", gameName);
		AppContext.putValue("roleid", roleId);
		AppContext.putValue("rolename", roleName);
		AppContext.putValue("rolelevel", roleLevel);
		String uid = AppContext.getString("uid");
		new SubmitExtraInfoAsync(AppUtils.apiUrl("role/submit", "uid", uid, "gameName", gameName, "roleId", roleId,
				"roleName", roleName, "roleLevel", roleLevel, "zoneId", zoneId, "zoneName", zoneName),
				new String[]{uid, gameName, roleId, roleName, roleLevel, zoneId, zoneName}, context,
				AppUtils.getString(context, "submit_extinfo")).execute();
	}

	public final void onResult(int code, String msg) {
		Log.i("SubmitRole", "提交角色信息 code=" + code + ", msg=" + msg);
	}
}
