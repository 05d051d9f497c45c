/*
 * Checks the building blocks the account calls rely on, with no activity started. These are how
 * request data becomes JSON and then an encrypted, signed form body, and how bind responses map
 * nested muid and openid objects to four fields. It also covers how RequestParamsMap drops empty
 * values and encodes the rest, which offsets and lengths MessageDigestHelper accepts, and how
 * NickNameUtils keeps names per uid.
 */
package com.beldevia.myhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.entity.RequestParamsMap;
import com.evrania.sdk.entity.request.AdapterRequest;
import com.evrania.sdk.entity.request.RequestQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.sec.NetworkDataProtection;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The plain rules the account calls rest on: request data, response fields, digests, name store. */
public class AccountRulesTest extends AppTest {

    @Test
    public void encryptedRequestData() throws Exception {
        RequestQueryIdsRelationshipData data = new RequestQueryIdsRelationshipData(app);
        // The uid holds +, a space and &, so both the JSON and the form encoding have to carry
        // them unchanged.
        data.setThirdPartyUserId("u+1 &x");
        data.setThirdPartyType("2");
        String json = data.toString();
        assertEquals("u+1 &x", new JSONObject(json).getString("openid"));
        assertEquals(json, NetworkDataProtection.getInstance().decrypt_base64(data.toBase64EncodedEncryptedData()));

        Map<String, String> form = new HashMap<>();
        // Splitting on the first = only keeps any = padding of the Base64 value inside it. The
        // body must hold just data, the encrypted JSON, and flag, the MD5 hex of that data string.
        for (String pair : new AdapterRequest(data, "https://api.sdk-vendor.example/user/login", 3).getParams().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()));
        }
        assertEquals(2, form.size());
        assertEquals(json, NetworkDataProtection.getInstance().decrypt_base64(form.get("data")));
        assertEquals(MessageDigestHelper.MD5_DIGEST_HEX(form.get("data")), form.get("flag"));
    }

    @Test
    public void bindResponseNestedFields() {
        // The muid object gives the input R2 uid and its third-party uid; the openid object gives
        // the input third-party uid and the R2 uid that holds it.
        ResponseBindThirdPartyUidData full = new ResponseBindThirdPartyUidData("{\"code\":1010,\"data\":{"
                + "\"muid\":{\"muid\":\"r2-a\",\"openid\":\"fb-a\"},\"openid\":{\"openid\":\"fb-b\",\"muid\":\"r2-b\"}}}");
        assertEquals("1010", full.getCode());
        assertEquals("r2-a", full.getInputR2Uid());
        assertEquals("fb-a", full.getTpUidOfInputR2Uid());
        assertEquals("fb-b", full.getInputTPUid());
        assertEquals("r2-b", full.getR2UidOfInputTPUid());

        for (String json : new String[]{"{\"code\":0}", "{\"code\":0,\"data\":{\"muid\":\"r2-a\",\"openid\":{}}}"}) {
            ResponseBindThirdPartyUidData empty = new ResponseBindThirdPartyUidData(json);
            // Joining all four proves each is an empty string, since a null would add "null"; this
            // holds both with no data and with entries that are not filled objects.
            assertEquals("", empty.getInputR2Uid() + empty.getTpUidOfInputR2Uid() + empty.getInputTPUid()
                    + empty.getR2UidOfInputTPUid());
        }
    }

    @Test
    public void requestParamsMap() {
        RequestParamsMap map = new RequestParamsMap();
        assertEquals("", map.getURLEncodeRepresentation());
        // Empty and null values are dropped, leaving two entries; b comes out before data though
        // put later, so the output is not in insertion order.
        map.put("flag", "");
        map.put("empty", null);
        map.put("data", "a b&c=d/é");
        map.put("b", "1");
        assertEquals(2, map.size());
        // Space becomes +, while &, = and / are percent-encoded, and é becomes its two UTF-8 bytes
        // %C3%A9.
        assertEquals("b=1&data=a+b%26c%3Dd%2F%C3%A9", map.getURLEncodeRepresentation());
    }

    @Test
    public void messageDigestInputChecks() throws Exception {
        assertNull(MessageDigestHelper.MD5_DIGEST_HEX((String) null));
        assertNull(MessageDigestHelper.MD5_DIGEST_HEX(""));
        assertNull(MessageDigestHelper.SHA1_DIGEST_HEX(""));
        byte[] abc = "abc".getBytes("UTF-8");
        // checkInputs(bytes, offset, length) needs a non-empty array, an offset from 0 inside it,
        // a length above 0, and offset plus length at most the array length. Offset 1 with length
        // 3 reaches 4 on a 3-byte array and fails, while offset 1 with length 2 reaches exactly 3
        // and passes.
        assertFalse(MessageDigestHelper.checkInputs(null, 0, 1));
        assertFalse(MessageDigestHelper.checkInputs(new byte[0], 0, 1));
        assertFalse(MessageDigestHelper.checkInputs(abc, -1, 1));
        assertFalse(MessageDigestHelper.checkInputs(abc, 0, 0));
        assertFalse(MessageDigestHelper.checkInputs(abc, 3, 1));
        assertFalse(MessageDigestHelper.checkInputs(abc, 1, 3));
        assertTrue(MessageDigestHelper.checkInputs(abc, 1, 2));
        // Offset 2 with length 2 reaches 4 the same way, so the digest comes back null rather than
        // throwing.
        assertNull(MessageDigestHelper.MD5_DIGEST(abc, 2, 2));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", MessageDigestHelper.MD5_DIGEST_HEX("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", MessageDigestHelper.SHA1_DIGEST_HEX("abc"));
        // A range digest equals the digest of just those bytes: offset 1 and length 2 of "abc" is
        // "bc".
        assertEquals(MessageDigestHelper.MD5_DIGEST_HEX("bc"), MessageDigestHelper.MD5_DIGEST_HEX(abc, 1, 2));
    }

    @Test
    public void nickNameStore() {
        assertEquals("", NickNameUtils.getFbNickname(app, "u1"));
        NickNameUtils.updateFbNickname(app, "u1", "Ann");
        NickNameUtils.updateFbNickname(app, "u2", "Bo");
        // A later name replaces an earlier one for the same uid, but an empty name leaves the
        // stored one in place, so u2 stays Bo.
        NickNameUtils.updateFbNickname(app, "u1", "Ann Lee");
        NickNameUtils.updateFbNickname(app, "u2", "");
        NickNameUtils.updateGoogleGamesNickname(app, "u1", "Cy");
        assertEquals("Ann Lee", NickNameUtils.getFbNickname(app, "u1"));
        assertEquals("Bo", NickNameUtils.getFbNickname(app, "u2"));
        assertEquals("", NickNameUtils.getFbNickname(app, "u3"));
        // Unknown and null uids read as empty, and Facebook and Google Games names are kept apart,
        // so u1 has a different name in each.
        assertEquals("", NickNameUtils.getFbNickname(app, null));
        assertEquals("Cy", NickNameUtils.getGoogleGamesNickname(app, "u1"));
        assertEquals("", NickNameUtils.getGoogleGamesNickname(app, "u2"));
    }
}
