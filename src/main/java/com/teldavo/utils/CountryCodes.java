/*
 * Resolves the device's current country as an uppercase two-letter code and keeps a static table
 * from such codes to digit strings. getCurrentCountry asks TelephonyManager first for the SIM's
 * country, then for the registered network's country. Only when both are empty, or the service is
 * missing, does it fall back to the default Locale's country. The table is filled once in a static
 * initializer when the class loads, so it is complete before any static method runs. Its keys use
 * the same uppercase two-letter form that getCurrentCountry produces.
 */
package com.teldavo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * All members are static, so the class keeps no per-instance state and is used without creating
 * objects.
 */
public class CountryCodes
{
    /**
     * Insertion-ordered, so iterating it follows the alphabetical order of the puts below. Keys
     * are uppercase two-letter codes and values are digit strings with no leading plus sign.
     * Values repeat across keys: "1" for CA, PR and US, "7" for KZ and RU, "61" for AU, CC and CX,
     * "44" for GB and IM, "39" for IT and VA. A search from a value back to its key can therefore
     * match several entries. The map is static and mutable, shared by the whole process.
     */
    private static LinkedHashMap<String, String>    countryMap = new LinkedHashMap<String, String>();
    /**
     * Runs once at class initialization. Repeating a put with an existing key would overwrite the
     * earlier value instead of adding an entry, because the map holds one value per key.
     */
    static
    {
        countryMap.put("AD", "376");
        countryMap.put("AE", "971");
        countryMap.put("AF", "93");
        countryMap.put("AL", "355");
        countryMap.put("AM", "374");
        countryMap.put("AN", "599");
        countryMap.put("AO", "244");
        countryMap.put("AQ", "672");
        countryMap.put("AR", "54");
        countryMap.put("AT", "43");
        countryMap.put("AU", "61");
        countryMap.put("AW", "297");
        countryMap.put("AZ", "994");
        countryMap.put("BA", "387");
        countryMap.put("BD", "880");
        countryMap.put("BE", "32");
        countryMap.put("BF", "226");
        countryMap.put("BG", "359");
        countryMap.put("BH", "973");
        countryMap.put("BI", "257");
        countryMap.put("BJ", "229");
        countryMap.put("BL", "590");
        countryMap.put("BN", "673");
        countryMap.put("BO", "591");
        countryMap.put("BR", "55");
        countryMap.put("BT", "975");
        countryMap.put("BW", "267");
        countryMap.put("BY", "375");
        countryMap.put("BZ", "501");
        // CA carries the same value as PR and US below, so a lookup by "1" cannot single out one
        // country.
        countryMap.put("CA", "1");
        countryMap.put("CC", "61");
        countryMap.put("CD", "243");
        countryMap.put("CF", "236");
        countryMap.put("CG", "242");
        countryMap.put("CH", "41");
        countryMap.put("CI", "225");
        countryMap.put("CK", "682");
        countryMap.put("CL", "56");
        countryMap.put("CM", "237");
        countryMap.put("CN", "86");
        countryMap.put("CO", "57");
        countryMap.put("CR", "506");
        countryMap.put("CU", "53");
        countryMap.put("CV", "238");
        countryMap.put("CX", "61");
        countryMap.put("CY", "357");
        countryMap.put("CZ", "420");
        countryMap.put("DE", "49");
        countryMap.put("DJ", "253");
        countryMap.put("DK", "45");
        countryMap.put("DZ", "213");
        countryMap.put("EC", "593");
        countryMap.put("EE", "372");
        countryMap.put("EG", "20");
        countryMap.put("ER", "291");
        countryMap.put("ES", "34");
        countryMap.put("ET", "251");
        countryMap.put("FI", "358");
        countryMap.put("FJ", "679");
        countryMap.put("FK", "500");
        countryMap.put("FM", "691");
        countryMap.put("FO", "298");
        countryMap.put("FR", "33");
        countryMap.put("GA", "241");
        countryMap.put("GB", "44");
        countryMap.put("GE", "995");
        countryMap.put("GH", "233");
        countryMap.put("GI", "350");
        countryMap.put("GL", "299");
        countryMap.put("GM", "220");
        countryMap.put("GN", "224");
        countryMap.put("GQ", "240");
        countryMap.put("GR", "30");
        countryMap.put("GT", "502");
        countryMap.put("GW", "245");
        countryMap.put("GY", "592");
        countryMap.put("HK", "852");
        countryMap.put("HN", "504");
        countryMap.put("HR", "385");
        countryMap.put("HT", "509");
        countryMap.put("HU", "36");
        countryMap.put("ID", "62");
        countryMap.put("IE", "353");
        countryMap.put("IL", "972");
        // IM repeats the value already stored for GB.
        countryMap.put("IM", "44");
        countryMap.put("IN", "91");
        countryMap.put("IQ", "964");
        countryMap.put("IR", "98");
        countryMap.put("IT", "39");
        countryMap.put("JO", "962");
        countryMap.put("JP", "81");
        countryMap.put("KE", "254");
        countryMap.put("KG", "996");
        countryMap.put("KH", "855");
        countryMap.put("KI", "686");
        countryMap.put("KM", "269");
        countryMap.put("KP", "850");
        countryMap.put("KR", "82");
        countryMap.put("KW", "965");
        // KZ and RU share "7".
        countryMap.put("KZ", "7");
        countryMap.put("LA", "856");
        countryMap.put("LB", "961");
        countryMap.put("LI", "423");
        countryMap.put("LK", "94");
        countryMap.put("LR", "231");
        countryMap.put("LS", "266");
        countryMap.put("LT", "370");
        countryMap.put("LU", "352");
        countryMap.put("LV", "371");
        countryMap.put("LY", "218");
        countryMap.put("MA", "212");
        countryMap.put("MC", "377");
        countryMap.put("MD", "373");
        countryMap.put("ME", "382");
        countryMap.put("MG", "261");
        countryMap.put("MH", "692");
        countryMap.put("MK", "389");
        countryMap.put("ML", "223");
        countryMap.put("MM", "95");
        countryMap.put("MN", "976");
        countryMap.put("MO", "853");
        countryMap.put("MR", "222");
        countryMap.put("MT", "356");
        countryMap.put("MU", "230");
        countryMap.put("MV", "960");
        countryMap.put("MW", "265");
        countryMap.put("MX", "52");
        countryMap.put("MY", "60");
        countryMap.put("MZ", "258");
        countryMap.put("NA", "264");
        countryMap.put("NC", "687");
        countryMap.put("NE", "227");
        countryMap.put("NG", "234");
        countryMap.put("NI", "505");
        countryMap.put("NL", "31");
        countryMap.put("NO", "47");
        countryMap.put("NP", "977");
        countryMap.put("NR", "674");
        countryMap.put("NU", "683");
        countryMap.put("NZ", "64");
        countryMap.put("OM", "968");
        countryMap.put("PA", "507");
        countryMap.put("PE", "51");
        countryMap.put("PF", "689");
        countryMap.put("PG", "675");
        countryMap.put("PH", "63");
        countryMap.put("PK", "92");
        countryMap.put("PL", "48");
        countryMap.put("PM", "508");
        countryMap.put("PN", "870");
        countryMap.put("PR", "1");
        countryMap.put("PT", "351");
        countryMap.put("PW", "680");
        countryMap.put("PY", "595");
        countryMap.put("QA", "974");
        countryMap.put("RO", "40");
        countryMap.put("RS", "381");
        countryMap.put("RU", "7");
        countryMap.put("RW", "250");
        countryMap.put("SA", "966");
        countryMap.put("SB", "677");
        countryMap.put("SC", "248");
        countryMap.put("SD", "249");
        countryMap.put("SE", "46");
        countryMap.put("SG", "65");
        countryMap.put("SH", "290");
        countryMap.put("SI", "386");
        countryMap.put("SK", "421");
        countryMap.put("SL", "232");
        countryMap.put("SM", "378");
        countryMap.put("SN", "221");
        countryMap.put("SO", "252");
        countryMap.put("SR", "597");
        countryMap.put("ST", "239");
        countryMap.put("SV", "503");
        countryMap.put("SY", "963");
        countryMap.put("SZ", "268");
        countryMap.put("TD", "235");
        countryMap.put("TG", "228");
        countryMap.put("TH", "66");
        countryMap.put("TJ", "992");
        countryMap.put("TK", "690");
        countryMap.put("TL", "670");
        countryMap.put("TM", "993");
        countryMap.put("TN", "216");
        countryMap.put("TO", "676");
        countryMap.put("TR", "90");
        countryMap.put("TV", "688");
        countryMap.put("TW", "886");
        countryMap.put("TZ", "255");
        countryMap.put("UA", "380");
        countryMap.put("UG", "256");
        countryMap.put("US", "1");
        countryMap.put("UY", "598");
        countryMap.put("UZ", "998");
        // VA repeats the value stored for IT.
        countryMap.put("VA", "39");
        countryMap.put("VE", "58");
        countryMap.put("VN", "84");
        countryMap.put("VU", "678");
        countryMap.put("WF", "681");
        countryMap.put("WS", "685");
        countryMap.put("YE", "967");
        countryMap.put("YT", "262");
        countryMap.put("ZA", "27");
        countryMap.put("ZM", "260");
        countryMap.put("ZW", "263");
    }

    /**
     * Returns an uppercase two-letter code when telephony supplies one, otherwise the default
     * Locale's country, which can be an empty string when the locale carries no country. The
     * Context is used only to reach the telephony service. For example, a SIM reporting "de"
     * yields "DE" even while the device is on a network reporting "fr".
     */
    public static String getCurrentCountry(Context ctx)
    {
        // getSystemService can return null on devices without telephony, which is why a null
        // result leads straight to the Locale fallback.
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
        {
            // The SIM country is checked first, so the card's country wins over the network
            // currently in use. getSimCountryIso is called again on the return line, so the value
            // is read twice.
            if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso()))
            {
                return telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
            }
            else
            {
                // The network country is the second choice, used when the SIM reports no country,
                // for instance when no SIM is present.
                if (!TextUtils.isEmpty(telephonyManager.getNetworkCountryIso()))
                {
                    return telephonyManager.getNetworkCountryIso().toUpperCase(Locale.US);
                }
                else
                {
                    // Locale country codes are already uppercase, so no conversion is applied
                    // here. The result may be empty.
                    return Locale.getDefault().getCountry();
                }
            }
        }
        else
        {
            // Same fallback as above, taken when no TelephonyManager is available at all.
            return Locale.getDefault().getCountry();
        }
    }
}
