package app.prirelin.link;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.nfc.cardemulation.HostApduService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Phone;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    /** The manifest binds HceService to the AID its xml resource declares; the service serves a staged message. */
    @Test
    public void hceServiceServesStagedMessage() throws Exception {
        Phone phone = new Phone(line -> {}, null);
        PackageManager pm = phone.app.getPackageManager();
        ServiceInfo service = pm.resolveService(new Intent(HostApduService.SERVICE_INTERFACE)
                .setPackage(phone.app.getPackageName()), PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(HceService.class.getName(), service.name);
        XmlResourceParser xml = service.loadXmlMetaData(pm, HostApduService.SERVICE_META_DATA);
        while (!"aid-filter".equals(xml.getName())) {
            xml.next();
        }
        assertEquals("D2760000850101", xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
        xml.close();
        JSONObject staged = phone.call("vibeout-nfc|stageEmulation",
                "{\"records\":[{\"format\":1,\"kind\":[84],\"payload\":[2,101,110,104,105]}]}");
        assertEquals(9, staged.getJSONObject("payload").getInt("bytes"));
        assertEquals("9000", apdu(phone, "00A4040007D276000085010100"));
        assertEquals("9000", apdu(phone, "00A4000C02E104"));
        assertEquals("0009D101055402656E68699000", apdu(phone, "00B0000010"));
        phone.close();
    }

    private static String apdu(Phone phone, String hex) throws Exception {
        return phone.run("apdu " + hex).getString("response");
    }
}
