/*
 * Tests reportData, logout and exit. reportData saves player info with PlayersClient only for
 * dataType 1003 after login. logout closes the game transaction, notifies the switch-account
 * listener and makes the next login open the sign-in page. The exit dialog's confirm gives
 * exitSuccess and posts event 6051, and its cancel gives nothing.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.usdk.model.GameUGameData;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.PlayersClient;

import java.util.Arrays;

import org.junit.Test;

public class RoleLogoutExitTest extends GameUSDKTestBase {

    /**
     * Zone, level, role name and party name become AppPlayerInfo's area, rank, role and sociaty,
     * with the level saved as the string "12".
     */
    private static GameUGameData roleData(int dataType) {
        GameUGameData data = new GameUGameData();
        data.setDataType(dataType);
        data.setZoneId("s3");
        data.setRoleLevel(12);
        data.setRoleName("Aria");
        data.setPartyName("Dawn");
        return data;
    }

    @Test
    public void reportDataSavesPlayerInfo() {
        init();
        login();
        GameUSDK.getInstance().reportData(roleData(1003));
        assertEquals(1, PlayersClient.getSavedPlayerInfo().size());
        AppPlayerInfo info = PlayersClient.getSavedPlayerInfo().values().iterator().next();
        assertEquals(Arrays.asList("s3", "12", "Aria", "Dawn"), Arrays.asList(info.area, info.rank, info.role, info.sociaty));
    }

    @Test
    public void reportDataIgnoresOtherTypesAndCallsBeforeLogin() {
        init();
        // This report comes before login and is ignored. The 1001 report after login is ignored
        // for its type, so nothing is saved.
        GameUSDK.getInstance().reportData(roleData(1003));
        login();
        GameUSDK.getInstance().reportData(roleData(1001));
        assertTrue(PlayersClient.getSavedPlayerInfo().isEmpty());
    }

    @Test
    public void logoutEndsTransactionSignsOutAndNotifiesSwitchAccount() {
        init();
        login();
        assertEquals(1, PlayersClient.getOpenTransactions().size());
        GameUSDK.getInstance().logout(activity, listener);
        // The notice reaches only the base's switch-account listener: "switchAccount" appears, and
        // the passed listener's "logout" does not.
        assertEquals(Arrays.asList("initSuccess", "loginSuccess 10001", "switchAccount"), results);
        assertTrue(PlayersClient.getOpenTransactions().isEmpty());

        GameUSDK.getInstance().login(activity, listener);
        // After logout no account is signed in, so login starts the sign-in page (request code
        // 3000) again.
        assertEquals(3000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void exitDialogConfirmExitsAndCancelDoesNothing() {
        init();
        GameUSDK.getInstance().exit(activity, listener);
        // Cancel closes the dialog with no callback, which is why results still holds only
        // initSuccess.
        click("取消");
        assertEquals(Arrays.asList("initSuccess"), results);

        GameUSDK.getInstance().exit(activity, listener);
        click("确定");
        assertEquals(Arrays.asList("initSuccess", "exitSuccess"), results);
        event("6051", "退出游戏");
    }
}
