/*
 * Tests SDK helpers one at a time: the game info upload, the status check in BaseService, typed
 * reads from TWSDKParams, RSA sign and verify, resource ids looked up by "R.type.name" strings,
 * manifest meta-data reads with their defaults, and the logic channel read from entries in the
 * installed apk. For that last case apk() writes throwaway zip files into a TemporaryFolder and
 * each call points the application's sourceDir at one.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.utils.GetMateDataUtils;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.utils.TWRSAUtils;
import com.eltator.game.sdk.utils.TWResourceHelper;
import com.eltator.gamesdk.R;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.exception.NetworkException;
import com.eltator.gamesdk.net.exception.TimeoutException;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.standin.GameServerStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HelpersTest extends GameTestCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gameInfoUploadReturnsTheServersRet() {
        start();
        // The return value is the server's ret, here 1; the request carries the app id from the
        // test config and the user info string unchanged.
        assertEquals(1, TwLoginControl.getInstance().startUploadInfo("{\"role\":\"勇者\"}", "{}"));
        Map<String, String> upload = server.requests("/user/getUserInfo/index.php", null).get(0);
        assertEquals("1001", upload.get("appid"));
        assertEquals("{\"role\":\"勇者\"}", upload.get("userinfo"));
    }

    @Test
    public void onlyStatus200PassesTheServiceCheck() throws Exception {
        // var keeps the anonymous subclass's type so check() can be called, and check() reaches
        // the protected transformsException from inside a subclass.
        var service = new BaseService() {
            void check(int status, String body) throws Exception {
                transformsException(new HttpCallResult(status, body));
            }
        };
        // Status 200 passes; 408 becomes a TimeoutException; any other status becomes a
        // NetworkException whose message joins the status and the body, as in "...::502|result:bad
        // gateway".
        service.check(200, "{}");
        try {
            service.check(408, "");
            fail();
        } catch (TimeoutException expected) {
        }
        try {
            service.check(502, "bad gateway");
            fail();
        } catch (NetworkException expected) {
            assertEquals("服务器异常::502|result:bad gateway", expected.getMessage());
        }
    }

    @Test
    public void sdkParamsAreReadAsTheTypeAsked() {
        Map<String, String> values = new HashMap<>();
        values.put("n", "5");
        values.put("on", "TRUE");
        values.put("rate", "2.5");
        TWSDKParams params = new TWSDKParams(values);
        // Added after construction; the later asserts show params does not see it, so later
        // changes to the map do not reach params.
        values.put("late", "1");
        assertEquals(Integer.valueOf(5), params.getInt("n"));
        assertEquals(Long.valueOf(5), params.getLong("n"));
        // "TRUE" reads as true regardless of case, while "2.5" reads as false rather than failing;
        // a missing key gives null for string, boolean and int reads.
        assertTrue(params.getBoolean("on"));
        assertFalse(params.getBoolean("rate"));
        assertEquals(2.5, params.getDouble("rate"), 0);
        assertFalse(params.contains("late"));
        assertNull(params.getString("late"));
        assertNull(params.getBoolean("late"));
        assertNull(params.getInt("late"));
    }

    @Test
    public void aSignatureVerifiesOnlyWithItsKeyAndContent() throws Exception {
        // Two independent key pairs: a signature must fail when one character of the content
        // changes ("6" to "600") or when checked with the other pair's public key.
        Map<String, Object> keys = TWRSAUtils.generateKeys();
        Map<String, Object> others = TWRSAUtils.generateKeys();
        String sign = TWRSAUtils.sign("order=TW1&money=6", TWRSAUtils.getPrivateKey(keys), "utf-8");
        assertTrue(TWRSAUtils.verify("order=TW1&money=6", sign, TWRSAUtils.getPublicKey(keys), "utf-8"));
        assertFalse(TWRSAUtils.verify("order=TW1&money=600", sign, TWRSAUtils.getPublicKey(keys), "utf-8"));
        assertFalse(TWRSAUtils.verify("order=TW1&money=6", sign, TWRSAUtils.getPublicKey(others), "utf-8"));
    }

    @Test
    public void resourcesAreFoundFromRStrings() {
        Application app = RuntimeEnvironment.getApplication();
        // Names must carry the "R.<type>." prefix; a bare name, null or an unknown id all give 0,
        // and asking for a whole type gives an empty array.
        assertEquals(R.layout.eltator_dialog_pay, TWResourceHelper.getIdentifier(app, "R.layout.eltator_dialog_pay"));
        assertEquals(R.id.eltator_ll_wxpay, TWResourceHelper.getResource(app, "R.id.eltator_ll_wxpay"));
        assertEquals(0, TWResourceHelper.getIdentifier(app, "eltator_dialog_pay"));
        assertEquals(0, TWResourceHelper.getIdentifier(app, null));
        assertEquals(0, TWResourceHelper.getResource(app, "R.id.no_such_view"));
        assertEquals(0, TWResourceHelper.getResouceArray(app, "R.layout").length);
    }

    @Test
    public void metaDataReadsFallBackToTheirDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        // The test manifest sets ELTATOR_CHANNELID to 67; for a missing key TWHttpUtils falls back
        // to 0, "", null or false, while GetMateDataUtils returns the default passed in.
        assertEquals(67, TWHttpUtils.getIntFromMateData(app, "ELTATOR_CHANNELID"));
        assertEquals(0, TWHttpUtils.getIntFromMateData(app, "NO_SUCH_KEY"));
        assertEquals(GameServerStandIn.host(), TWHttpUtils.getStringFromMateData(app, "ELTATOR_HOST"));
        assertEquals("", TWHttpUtils.getStringFromMateData(app, "NO_SUCH_KEY"));
        assertNull(TWHttpUtils.getObjectFromMateData(app, "NO_SUCH_KEY"));
        assertFalse(TWHttpUtils.getBooleanFromMateData(app, "NO_SUCH_KEY"));
        assertEquals(GameServerStandIn.host(), GetMateDataUtils.getStringFromMateData(app, "ELTATOR_HOST", ""));
        assertFalse(GetMateDataUtils.getBooleanFromMateData(app, "NO_SUCH_KEY", false));
        assertTrue(GetMateDataUtils.getBooleanFromMateData(app, "NO_SUCH_KEY", true));
        assertEquals(5, GetMateDataUtils.getIntFromMateData(app, "NO_SUCH_KEY", 5));
        assertEquals(67, GetMateDataUtils.getIntFromMateData(app, "ELTATOR_CHANNELID", 0));

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        PackageManager pm = app.getPackageManager();
        // The installed package has no meta-data and reads as -1; a package that is not installed
        // reads as 1000.
        shadowOf(pm).installPackage(other);
        assertEquals(-1, TWHttpUtils.getIntFromMateData("com.other.game", pm, "ELTATOR_CHANNELID"));
        assertEquals(1000, TWHttpUtils.getIntFromMateData("com.not.installed", pm, "ELTATOR_CHANNELID"));
    }

    /**
     * Each zip holds a classes.dex entry followed by the given names, all empty; only the entry
     * names matter.
     */
    private String apk(String... entries) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        return file.getPath();
    }

    @Test
    public void theLogicChannelComesFromTheApkAndIsKeptOnceFound() throws Exception {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.sourceDir = apk();
        // With no twchannel entry the channel is 0; a "META-INF/twchannel_12" entry gives 12.
        assertEquals(0, TWSDK.getInstance().getLogicChannel());
        info.sourceDir = apk("META-INF/MANIFEST.MF", "META-INF/twchannel_12");
        assertEquals(12, TWSDK.getInstance().getLogicChannel());
        info.sourceDir = apk("META-INF/twchannel_30");
        // Once 12 is found it is kept even though the apk now names 30, whereas the earlier 0 was
        // not kept.
        assertEquals(12, TWSDK.getInstance().getLogicChannel());
    }
}
