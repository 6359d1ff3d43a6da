package app.common.system.android.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.charge.decode.StringDecoder;
import app.charge.decode.text.codec.TextDecoder;

public class AssetTextLoader {
    public static int assetSource = 0;
    public static boolean extracted = false;

    static {
        ByteBuffer.allocate(8);
    }

    public static synchronized String readText(Context context, String assetName) {
        StringBuilder buf = new StringBuilder("");
        String ASSTE_NAME = getFileName(context);

        if(TextUtils.isEmpty(ASSTE_NAME)){
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 221), TextDecoder.decode(new byte[]{}, 171));
        }
        String cryptAssetName = assetName.replaceAll(TextDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 44));
        String debug = StringDecoder.decode(new byte[]{}, 149) + assetName + TextDecoder.decode(new byte[]{}, 214) + cryptAssetName;
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 254), debug);

        if(!extracted) {
            extractAsset(context);
        }
        try {
            String zipFile =context.getFilesDir().getAbsolutePath() + ASSTE_NAME ;

            ZipFile zFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();
                if(fileName.equals(assetName) || fileName.equals(cryptAssetName)) {
                    assetName= fileName;
                    InputStream inputStream = zFile.getInputStream(entry);
                    Scanner scanner = new Scanner(inputStream);
                    while (scanner.hasNextLine()) {
                        buf.append(scanner.nextLine());
                    }
                    scanner.close();
                }
            }
            zFile.close();

            if (!TextUtils.isEmpty(buf.toString())) {
                return buf.toString();
            }

            // Nothing found in the extracted archive: fall back to the plain asset
            AssetManager am = context.getAssets();
            StringBuilder assetBuf = new StringBuilder();
            String txt = "";
            try {
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(am.open(assetName)));

                while (in.ready()) {
                    assetBuf.append(in.readLine());
                }

                txt = assetBuf.toString();
                in.close();
            }
            catch (IOException e) {
            }
            return txt;
        } catch (Exception e) {
            e.printStackTrace();
            AssetManager am = context.getAssets();
            StringBuilder assetBuf = new StringBuilder();
            String txt = "";
            try {
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(am.open(assetName)));

                while (in.ready()) {
                    assetBuf.append(in.readLine());
                }

                txt = assetBuf.toString();
                in.close();
            }
            catch (IOException e2) {
            }
            return txt;
        }
    }

    public static byte[] decryptBytes(byte[] data, String key) {
        if (data != null){
            data = decryptWithKey(data, key);
            if (data != null) {
                String temp = new String(data);
            }
        }
        return data;
    }




    public static List<String> listZipEntries(Context context, String path, String specificFile) {
        List<String> txtList = new ArrayList<>();
        String ASSTE_NAME = getFileName(context);
        String zipFile =context.getFilesDir().getAbsolutePath() + ASSTE_NAME ;
        String debug = TextDecoder.decode(new byte[]{}, 100) + ASSTE_NAME + TextDecoder.decode(new byte[]{}, 193) + zipFile;
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 255),debug);

        try {
            ZipFile zFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if(entry.isDirectory()){
                    continue;
                }
                String fileName = entry.getName();

                if( TextUtils.isEmpty(specificFile) || fileName.equals(specificFile) ) {

                    if(fileName.contains(path)) {
                        Scanner scanner =
                                new Scanner(zFile.getInputStream(entry));
                        StringBuilder buf = new StringBuilder();
                        while (scanner.hasNextLine()) {
                            buf.append(scanner.nextLine());
                        }
                        scanner.close();
                        if (!TextUtils.isEmpty(buf.toString())) {
                            txtList.add(buf.toString());
                        }
                    }
                }
            }
            zFile.close();



        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String Target1 =  StringDecoder.decode(new byte[]{}, 88);
        try {
            LogUtils.debug(Target1,StringDecoder.decode(new byte[]{}, 102) + txtList);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return txtList;
    }
    public static byte[] toKeyBytes(String key) {
        byte[] keys = null;
        try {
            byte[] orgKeys = key.getBytes();
            byte[] finalKey = new byte[16];

            // pad or cut the key to 16 bytes, padding with '0'
            for (int i = 0; i < 16; i++) {
                if (orgKeys.length > i) {
                    finalKey[i] = orgKeys[i];
                } else {
                    finalKey[i] = '0';
                }
            }
            return finalKey;
        }catch (Exception e){
            e.printStackTrace();
        }
        return keys;
    }


    public static byte[] decryptWithKey(byte[] data, String key){
        try {
            byte[] skey = toKeyBytes(key);
            SecretKeySpec spec = new SecretKeySpec(skey, StringDecoder.decode(new byte[]{}, 121));
            Cipher cipher = Cipher.getInstance(TextDecoder.decode(new byte[]{}, 211));
            IvParameterSpec dpc = new IvParameterSpec(skey);
            cipher.init(Cipher.DECRYPT_MODE, spec, dpc);
            byte[] cData = cipher.doFinal(data);
            return cData;
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

    public static byte[] extractAsset(Context context){
        byte[] result = null;
        String ASSTE_NAME = getFileName(context);
        if(TextUtils.isEmpty(ASSTE_NAME)){
            LogUtils.debug(TextDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 105));
        }
        try {
            InputStream is = context.getAssets().open(ASSTE_NAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            buffer = decryptBytes(buffer, StringDecoder.decode(new byte[]{}, 39));

            // the last four bytes hold the length of the trailing part to drop
            byte[] sizeBytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                sizeBytes[i] = buffer[buffer.length - 4 + i];
            }
            int trueLength = bytesToInt(sizeBytes);
            byte[] data = new byte[buffer.length - 4 - trueLength];


            for (int i = 0; i < (buffer.length - 4 - trueLength); i++) {
                data[i] = buffer[i];
            }


            String zipFile =context.getFilesDir().getAbsolutePath() + ASSTE_NAME ;

            File f = new File(zipFile);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(zipFile,false);

            os.write(data, 0, buffer.length - 4 - trueLength);
            os.flush();
            os.close();
            result = buffer;
        }catch (Exception e){
        }
        return result;
    }

    public static List<String> loadEntries(Context context,String path, String specificFile) {
        String ASSTE_NAME = getFileName(context);
        String debug = StringDecoder.decode(new byte[]{}, 139) + assetSource + StringDecoder.decode(new byte[]{}, 176) + ASSTE_NAME + TextDecoder.decode(new byte[]{}, 20) + path;
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 250), debug);
        if(assetSource == 0){
            try {
                InputStream is = context.getAssets().open(ASSTE_NAME);
                is.close();
                assetSource = 2;
            }catch (Exception e){
                String loadTheKey = TextDecoder.decode(new byte[]{}, 61) + ConfigManager.getInstance(context).lookupValue(path);
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 13),loadTheKey);
                if(!TextUtils.equals(path, ConfigManager.getInstance(context).lookupValue(path))){
                    assetSource = 1;
                }else{
                    assetSource = 3;
                }

            }

        }
        List<String> texts = null;
        if(assetSource == 2){
            texts = listZipEntries(context, path + File.separator, path + File.separator + specificFile);
        }else if(assetSource == 1){
            path = ConfigManager.getInstance(context).lookupValue(path);
            texts = listAssets(context, path, specificFile);
        }else if(assetSource ==3){
            texts = listAssets(context, path, specificFile);
        }
        return texts;
    }


    public static int bytesToInt(byte[] array) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value +=(array[i] & 0x000000FF) << shift;
        }

        return value;
    }

    // The asset name is a prefix of the channel id's hash; its length comes from the channel id's digits
    public static String getFileName(Context context) {
        String ASSTE_NAME = "";
        String channelCode = AppContext.channelId(context);
        String start = channelCode.substring(0, 1);
        String last3 = channelCode.substring(channelCode.length() - 3, channelCode.length());
        int startId = Integer.valueOf(start);
        int lastId1 = Integer.valueOf(last3);

        for (int i = 0; i < last3.length(); i++) {
            String single = last3.substring(i, i + 1);
            int digit = Integer.valueOf(single);
            startId = startId + digit;
        }
        if (startId < 5) {
            startId = 5;
        } else if (startId > 32) {
            startId = 32;
        }
        String hash = HashUtils.hashString(channelCode);
        ASSTE_NAME = hash.substring(0, startId);
        return ASSTE_NAME;
    }


    public static List<String> loadAssetEntries(Context context, String path) {
        String ASSTE_NAME = getFileName(context);
        String debug = TextDecoder.decode(new byte[]{}, 53) + assetSource + TextDecoder.decode(new byte[]{}, 59) + ASSTE_NAME + StringDecoder.decode(new byte[]{}, 223) + path;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 130), debug);
        if(assetSource == 0){
            try {
                InputStream is = context.getAssets().open(ASSTE_NAME);
                is.close();
                assetSource = 2;
            }catch (Exception e){

                String loadTheKey = TextDecoder.decode(new byte[]{}, 235) + ConfigManager.getInstance(context).lookupValue(path);
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 24),loadTheKey);
                if(!TextUtils.equals(path, ConfigManager.getInstance(context).lookupValue(path))){
                    assetSource = 1;
                }else{
                    assetSource = 3;
                }

            }

        }
        List<String> texts = null;
        if(assetSource == 2){
            texts = listZipEntries(context, path + File.separator, "");
        }else if(assetSource == 1){
            path = ConfigManager.getInstance(context).lookupValue(path);
            texts = listAssets(context, path, "");
        }else if(assetSource ==3){
            texts = listAssets(context, path, "");
        }

        return texts;
    }

    public static List<String> listAssets(Context context,String path, String specificFile){
        List<String> allFiles = new ArrayList<>();
        AssetManager am = context.getAssets();
        try {
            // listing content from assets folder
            String dir = path;
            String[] fileList = am.list(dir);

            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String fileName = fileList[i];
                    if(TextUtils.isEmpty(specificFile) || fileName.equals(specificFile)){
                        String assetContent = AssetReader.readAsset(dir+File.separator+fileList[i], context);
                        if(!TextUtils.isEmpty(assetContent)){
                            allFiles.add(assetContent);
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String debug = StringDecoder.decode(new byte[]{}, 149) + path + StringDecoder.decode(new byte[]{}, 205) + allFiles;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 219),debug);
        return allFiles;
    }
}
