/*
 * Builds an application configuration from JSON text and turns it into lists of sections (each
 * with variants), items and filters. load takes the JSON text from a bundled asset first, then
 * from the text of the first matching element in an XML file in the app's files directory. parse2
 * makes a fresh AppConfig, runs parseJson, and keeps the object only when all three arrays are
 * found and non-empty. parseSections, parseItems and parseFilters each clear their list before
 * refilling it, and findVariant then looks up a section by name and a variant by code.
 */
package app.config.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.common.internal.strings.ObfuscatedStringsHelper;
import app.common.system.android.storage.JsonUtils;

/**
 * Holds the parsed state: the three lists are final and filled in place, and enabled stays false
 * unless the JSON sets its flag to exactly 1.
 */
public class AppConfig {
    public boolean enabled = false;
    /**
     * Set only by parse2, to the whole JSON text that was parsed, not to a separate version field
     * read from it.
     */
    public String version;
    public final SectionList sections = new SectionList();
    public final ItemList items = new ItemList();
    public final FilterList filters = new FilterList();

    public AppConfig() {
        // the decoded value is not used
        ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 192);
    }

    /**
     * Returns null for null or empty text, and whenever parseJson reports false. For example, text
     * with non-empty section and item arrays but an empty filter array gives null, because
     * parseFilters returns false for a zero-length array.
     */
    public static AppConfig parse2(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        AppConfig ret = new AppConfig();
        if (ret.parseJson(text)) {
            ret.version = text;
            return ret;
        }
        return null;
    }

    /**
     * Returns the asset's full text as UTF-8, or null when the asset is absent or any IOException
     * occurs (the exception is printed, not thrown). The buffer is sized from the stream's
     * available() count.
     */
    public static String readAsset(@NonNull Context context) {
        String name = ObfuscatedStringsHelper.decode(new byte[]{}, 241);
        String ret = null;
        try {
            String assetFile = name;

            // list("") covers only the top level of the assets folder, so the file is found only
            // if it sits at the root. Checking the listing first lets a missing file return null
            // without open throwing.
            String[] assets = context.getAssets().list("");
            boolean haveConfig = false;
            if (assets != null) {
                for (String asset : assets) {
                    if (asset.equals(assetFile)) {
                        haveConfig = true;
                        break;
                    }
                }
            }
            if (haveConfig) {
                InputStream is = context.getAssets().open(assetFile);
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                ret = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * An asset config is returned at once only if it parsed and is enabled. Otherwise the XML copy
     * wins whenever it parses, whatever its own flag. Example: the asset parses with the flag 0
     * and the XML parses, so the XML copy is returned. If the XML fails, the disabled asset result
     * is returned, or null when neither parsed.
     */
    public static AppConfig load(@NonNull Context context) {
        AppConfig ret = parse2(readAsset(context));
        if (ret != null && ret.enabled) {
            return ret;
        }

        AppConfig copy = parse2(readXmlText(context));
        if (copy != null) {
            return copy;
        }

        return ret;
    }

    /**
     * 读取 files 目录下 xml 文件中第一个指定标签的文本。
     *
     * @return null if not found
     */
    public static String readXmlText(@NonNull Context context) {
        // The path is the files directory, a separator and a fixed name. Existence is not checked
        // here: a missing file makes FileInputStream throw, which the catch below turns into null.
        StringBuilder xmlPathBuilder = new StringBuilder();
        xmlPathBuilder.append(context.getFilesDir().getAbsolutePath());
        xmlPathBuilder.append(File.separator).append(ObfuscatedStringsHelper.decode(new byte[]{}, 184));
        String xmlPath = xmlPathBuilder.toString();
        File xmlFile = new File(xmlPath);


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // keep external entities out of the parsed file
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the platform parser does not offer these switches
        }

        // Any failure from opening, parsing or reading returns null. try-with-resources closes the
        // stream on every path, including the early return.
        try (InputStream inputStream = new FileInputStream(xmlFile)) {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream);
            Element rootElement = doc.getDocumentElement();
            // getElementsByTagName searches all descendants of the root in document order, so
            // item(0) is the first match at any depth. It is null when nothing matches, and
            // casting null is allowed, so that case falls through to return null.
            NodeList list = rootElement.getElementsByTagName(ObfuscatedStringsHelper.decode(new byte[]{}, 207));
            Element element = (Element) list.item(0);
            if (element != null) {
                // getTextContent joins the text of the element and all its descendants, so nested
                // markup inside the tag is flattened into one string.
                return element.getTextContent();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * Each flag is set through &&, so a parse method runs only when object.has finds its key, and
     * the result is true only if all three flags are true. Invalid JSON fails in the constructor
     * and leaves every flag false. The flags are assigned before the later optional reads, so a
     * JSONException thrown by one of those reads still returns true. In that case enabled may keep
     * its previous value.
     */
    public final boolean parseJson(String json) {
        boolean parseOkSection = false;
        boolean parseOkItem = false;
        boolean parseOkFilter = false;

        try {
            JSONObject object = new JSONObject(json);
            parseOkSection = object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 27)) && parseSections(
                    object.getJSONArray(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 29)));
            parseOkItem = object.has(ObfuscatedStringsHelper.decode(new byte[]{}, 119)) && parseItems(
                    object.getJSONArray(ObfuscatedStringsHelper.decode(new byte[]{}, 195)));
            parseOkFilter = object.has(ObfuscatedStringsHelper.decode(new byte[]{}, 107)) && parseFilters(
                    object.getJSONArray(ObfuscatedStringsHelper.decode(new byte[]{}, 130)));
            if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 242))) {
                // enabled is true only for the integer 1; any other number sets it false. A value
                // that cannot be read as an int throws, and the outer catch handles it.
                enabled = (1 == object.getInt(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 159)));
            }
            if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 216))) {
                object.getString(ObfuscatedStringsHelper.decode(new byte[]{}, 9));
            }
            if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 226))) {
                object.getString(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 130));
            }
            if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 177))) {
                object.getString(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 108));
            }
            if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 248))) {
                String extraText = object.getString(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 63));
                if (!TextUtils.isEmpty(extraText)) {
                    // The extra text must itself hold a JSON object; if it does not, the
                    // constructor throws and the outer catch handles it.
                    JSONObject value = new JSONObject(extraText);
                    value.optString(ObfuscatedStringsHelper.decode(new byte[]{}, 127));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean ok = parseOkSection && parseOkItem && parseOkFilter;

        return ok;
    }

    public String getVersion() {
        return version;
    }


    // *********************************************************************************************
    // ****************************** Sections *****************************************************
    public static class SectionList extends ArrayList<Section> {
    }

    /**
     * The result reflects only whether the array is non-empty, not whether any entry was accepted.
     * Entries that are not objects, or that parse6 rejects, are skipped. For example, an array of
     * two plain strings leaves sections empty but returns true.
     */
    public final boolean parseSections(JSONArray array) {
        sections.clear();
        boolean ok = array.length() > 0;
        for (int i = 0; i < array.length(); ++i) {
            Section obj = null;
            try {
                obj = new Section();
                if (obj.parse6(array.getJSONObject(i))) {
                    sections.add(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Returns null when there are no sections or either argument is null or empty. The section
     * name is matched case-insensitively by lower-casing both sides, and the first matching
     * section's answer is returned even when it is null, so later sections with the same name are
     * never searched.
     */
    public Variant findVariant(String sectionCode, String codeOrName) {
        if (sections.size() > 0 && !TextUtils.isEmpty(sectionCode) && !TextUtils.isEmpty(codeOrName)) {
            for (int i = 0; i < sections.size(); ++i) {
                if (sections.get(i) != null) {
                    if (Section.nameOf(sections.get(i)).toLowerCase().equals(sectionCode.toLowerCase())) {
                        return sections.get(i).findVariant(codeOrName);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A named group of variants; every variant it parses carries the section's name as its label.
     */
    public static class Section {
        public String name;
        public final ArrayList<Variant> variants = new ArrayList<>();

        /**
         * Appends without clearing, so variants accumulate if this is called more than once. The
         * label is copied from name before parse3, so name must already be set.
         */
        public void parseVariants(JSONArray array) {
            for (int i = 0; i < array.length(); ++i) {
                try {
                    Variant obj = new Variant();
                    Variant.setLabel(obj, name);
                    if (obj.parse3(array.getJSONObject(i))) {
                        variants.add(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Accepts the section only when its variants key is present. A variants array that then
         * fails to load, or is empty, still gives true, so the section is kept with no variants.
         */
        public boolean parse6(JSONObject object) {
            // name is read first because parseVariants copies it into each variant's label.
            name = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.decode(new byte[]{}, 127), "");
            JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 131), "");
            JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 171), "");
            if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 221))) {
                try {
                    JSONArray defaultVariants = object.getJSONArray(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 200));
                    parseVariants(defaultVariants);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public static String nameOf(Section section) {
            return section.name;
        }

        /**
         * find variant by code, ignoring case
         *
         * @param codeOrName code
         * @return null if not found
         */
        public Variant findVariant(String codeOrName) {
            // Returns the first variant whose code equals codeOrName, ignoring case, or null.
            // equalsIgnoreCase returns false for a null argument, so a null codeOrName always
            // yields null.
            if (variants.size() > 0) {
                for (int i = 0; i < variants.size(); ++i) {
                    Variant var = variants.get(i);
                    if (Variant.getCodeOf(var).equalsIgnoreCase(codeOrName)) {
                        return var;
                    }
                }
            }
            return null;
        }
    }

    /**
     * One selectable entry of a section: code, value, description and level come from JSON, and
     * label comes from the owning section.
     */
    public static class Variant {
        public String code;
        public String value;
        public String description;
        public String label;
        public int level;


        /**
         * Always returns true, so every JSON object in a section's variant array is kept. -1 is
         * passed as the fallback for level.
         */
        public boolean parse3(JSONObject object) {
            code = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 223), "");
            value = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 137), "");
            JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 100), "");
            description = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.decode(new byte[]{}, 255), "");
            JsonUtils.getIntOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 72), -1);
            level = JsonUtils.getIntOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 203), -1);

            return true;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }

        public String getLabel() {
            return label;
        }

        public int getLevel() {
            return level;
        }

        public static String getCodeOf(Variant variant) {
            return variant.code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Writes the label and returns the same string, so the call can be used inline.
         */
        public static String setLabel(Variant variant, String s) {
            variant.label = s;
            return s;
        }

    }

    // *********************************************************************************************
    // ****************************** Items *****************************************************
    public class ItemList extends ArrayList<ConfigItem> {
    }

    /**
     * Same pattern as parseSections: the result depends only on the array being non-empty. Because
     * parse4 always returns true, every entry that is a JSON object is kept.
     */
    public final boolean parseItems(JSONArray array) {
        items.clear();
        boolean ok = array.length() > 0;
        for (int i = 0; i < array.length(); ++i) {
            try {
                ConfigItem obj = new ConfigItem();
                if (obj.parse4(array.getJSONObject(i))) {
                    items.add(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Keeps typed base fields, plus a flat string map in values that holds the base fields, the
     * joined tags and every extra. Extras are put last, so an extra key equal to a base key
     * replaces the base value in values.
     */
    public static class ConfigItem {
        public final HashMap<String, String> values = new HashMap<>();

        // base fields
        public String id;
        public String name;
        public String title;
        public int weight;
        public String[] tags = null;
        // extra fields
        public HashMap<String, String> extras = null;


        public boolean parse4(JSONObject object) {
            id = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.decode(new byte[]{}, 49), "");
            name = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.decode(new byte[]{}, 210), "");
            title = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 30), "");
            // 100 is passed as the weight fallback.
            weight = JsonUtils.getIntOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 144), 100);
            String tagsText = JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 116), "");
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings. tags stays null when the text is empty, which also skips the joining step
            // below.
            if (!TextUtils.isEmpty(tagsText)) {
                // 分隔多个题签
                tags = tagsText.split(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 137));
            }

            values.put(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 28), id);
            values.put(ObfuscatedStringsHelper.decode(new byte[]{}, 174), name);
            values.put(ObfuscatedStringsHelper.decode(new byte[]{}, 48), title);
            // The weight is stored as decimal text, so a weight of 100 becomes "100".
            values.put(ObfuscatedStringsHelper.decode(new byte[]{}, 241), "" + weight);

            if (tags != null && tags.length > 0) {
                String joined = "";
                for (String tag : tags) {
                    joined += tag;
                    joined += ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 71);
                }
                // A separator is appended after every tag and substring then drops one trailing
                // character. With a one-character separator s, tags a and b build "asbs" and end
                // as "asb".
                joined = joined.substring(0, joined.length() - 1);
                values.put(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 224), joined);
            }

            // extras is created only when its key is present. If a JSONException stops the loop
            // partway, both maps keep the entries added before it, and the item is still accepted.
            if (object.has(ObfuscatedStringsHelper.decode(new byte[]{}, 206))) {
                try {
                    extras = new HashMap<>();
                    JSONObject ext = object.getJSONObject(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 166));
                    JSONArray keys = ext.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); ++i) {
                            // org.json's getString returns numbers and booleans in their text
                            // form, so any simple value ends up as a string in both maps.
                            extras.put(keys.getString(i), ext.getString(keys.getString(i)));

                            values.put(keys.getString(i), ext.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    // *********************************************************************************************
    // ****************************** Filters *****************************************************
    public static class FilterList extends ArrayList<Filter> {
    }

    /**
     * Same pattern again: true for any non-empty array, and every entry that is a JSON object is
     * kept, because parse5 always returns true.
     */
    public final boolean parseFilters(JSONArray array) {
        filters.clear();
        boolean ok = array.length() > 0;
        for (int i = 0; i < array.length(); ++i) {
            try {
                Filter obj = new Filter();
                if (obj.parse5(array.getJSONObject(i))) {
                    filters.add(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * A filter made of a list of names and an optional list of integer ids.
     */
    public static class Filter {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();


        /**
         * The names array is required: if it is missing, the exception is caught and the filter is
         * still accepted with empty lists. The ids array is read only when its key is present. An
         * exception partway through either loop keeps the entries added before it.
         */
        public boolean parse5(JSONObject object) {
            JsonUtils.getStringOrDefault(object, ObfuscatedStringsHelper.decode(new byte[]{}, 251), "");

            try {
                JSONArray itemNames = object.getJSONArray(ObfuscatedStringsHelper.decode(new byte[]{89, 119, 112, 117, 72, 81, 61, 61, 10}, 16));
                for (int i = 0; i < itemNames.length(); ++i) {
                    names.add(itemNames.getString(i));
                }

                if (object.has(ObfuscatedStringsHelper.StringDecoder.decode(new byte[]{}, 85))) {
                    JSONArray itemIds = object.getJSONArray(ObfuscatedStringsHelper.decode(new byte[]{}, 47));
                    for (int i = 0; i < itemIds.length(); ++i) {
                        ids.add(itemIds.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
