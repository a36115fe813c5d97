/*
 * Checks that eWallet values reach the page encrypted and decrypt back with the encryptionKey from
 * StaticData's appData. The args helper pulls the single-quoted arguments out of the last
 * javascript: URL, and decode runs DeviceCrypto.decrypt on them. Which callback is used depends on
 * the type argument given to the bridge.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylarel.snappy.utils.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.DeviceCrypto;

/** J30: the eWallet values the page gets are encrypted with the manifest's key and decode back. */
@RunWith(RobolectricTestRunner.class)
public class J30EwalletTokenTest extends HomeClosingTestSupport {

    /**
     * Matches one or two single-quoted arguments; the second group is null when only one is
     * present.
     */
    private static String[] args(String url, String function) {
        Matcher m = Pattern.compile("javascript:" + function + "\\('([^']*)'(?:,'([^']*)')?\\);").matcher(url);
        assertTrue(url, m.matches());
        return new String[]{m.group(1), m.group(2)};
    }

    /**
     * Decrypts a page argument with the key the app itself was loaded with.
     */
    private static String decode(String b64) throws Exception {
        return DeviceCrypto.decrypt(StaticData.jsonObject.getJSONObject("appData").getString("encryptionKey"), b64);
    }

    @Test
    public void ewalletIdsAndAmountReachThePageEncrypted() throws Exception {
        HomeActivity home = launch();
        bridge(home).encodeForeWallet("PAY-77", "12.50", "ewallet");
        ShadowLooper.idleMainLooper();
        assertEquals("12.50", decode(args(lastPageUrl(home), "setPayPalAmount")[0]));
        // The PayPal id is kept in StaticData in plain form for a later call.
        assertEquals("PAY-77", StaticData.EwalletPayPalId);

        // Hands back the kept id and amount without encryption.
        bridge(home).OrginalEwalletData();
        assertEquals("javascript:setOrginalEwalletData('PAY-77','12.50');", lastPageUrl(home));

        bridge(home).encodeForeWallet("PAY-78", "snappy-demo-app", "wallet");
        assertEquals("snappy-demo-app", decode(args(lastPageUrl(home), "setewalletAppId")[0]));
    }

    @Test
    public void orderDataAndTransactionTokenReachThePageEncrypted() throws Exception {
        HomeActivity home = launch();
        bridge(home).prepareDataToPlaceOrder("ecom", "{\"items\":[1,2]}");
        String[] order = args(lastPageUrl(home), "placeOrderwith");
        assertEquals("{\"items\":[1,2]}", decode(order[0]));
        assertEquals("ecom", order[1]);

        // Both the transaction id and the prepared data are sent encrypted.
        bridge(home).encodePreparedToken("txn-5", "amount=3");
        String[] token = args(lastPageUrl(home), "set_transactionToken");
        assertEquals("txn-5", decode(token[0]));
        assertEquals("amount=3", decode(token[1]));
    }
}
