/*
 * Prepares native payloads and a dex before use. prepareDex extracts fixed assets from the
 * installed APK into the app's data directory, sets the unzip flag, and then asks nativeC to
 * decrypt once per process. If decryption fails, the process is killed. unZipAll first rebuilds
 * five strings from integer tables with CharacterDecoder, using the shared str buffer, and then
 * extracts only when one of the nine expected files is missing. The static isDecrypt flag links
 * the two: a fresh extraction resets it, which forces decryption to run again.
 */
package com.cmcc.security;

import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CmccUtil {

    private static final String TAG = "CmccUtil";
    /**
     * Set only after a successful DecryptDex and cleared whenever files are re-extracted, so
     * decryption runs at most once per extraction within a process.
     */
    private static boolean isDecrypt = false;
    protected static String MyReflector_reinforce = "";
    protected static String classes = "";
    protected static String data_reinforce = "";
    protected static String classesdex = "";
    protected static String asserdata_rei = "";

    protected static int[] MyReflector_reinforcebufname = {
        0x1B,0x61,0x65,0x66,0x51,0x7A,0x58,0x79,0x4F,0x88,
        0x5B,0x86,0x4B,0x86,0x51,0x7D,0x5A,0x7A,0x5B,0x86,0x4F,0x79
    };  
    protected static int[] classesbufname = {
    		0x1B,0x77,0x58,0x75,0x5F,0x87,0x51,0x87,0x1A,0x78,0x51,0x8C
    };
    protected static int[] datareinforcebufname = {
    		0x17,0x7C,0x49,0x8C,0x49,0x77,0x5A,0x7D,0x51,0x86,0x4E,0x87,0x5A,0x7B,0x4D
    };
    protected static int[] clasdexbufname = {
    		0x72,0x5D,0x70,0x64,0x82,0x56,0x82,0x1F,0x73,0x56,0x87
    };
    protected static int[] asserdata_reibufname = {
    		0x74,0x60,0x86, 0x52, 0x87, 0x60, 0x42, 0x51, 0x74, 0x61, 0x74, 0x4C
    		, 0x85, 0x52, 0x7C, 0x5B, 0x79, 0x5C, 0x85, 0x50, 0x78
    };
    
    /**
     * Scratch output shared by every CharacterDecoder call. Each call overwrites only its first
     * length entries, so each copy loop must finish before the next decode starts.
     */
    protected static int[] str = new int[128];
    
    public CmccUtil(){
        };
  
    /**
     * Each byte array's size equals the length passed to its decode, so the copy loops fill it
     * exactly.
     */
    protected static byte[] test = new byte[22];
    protected static byte[] classessrc=new byte[12];
    protected static byte[] datareinfsrc=new byte[15];
    protected static byte[] classdexsrc=new byte[11];
    protected static byte[] asserdata_reisrc=new byte[21];
    
    protected static void prepareDex(String Install_apk_path,String packageName)
    {
        try {
            // The output directory is built from the package name. Any failure logs, returns early
            // and leaves unzipFlag unset.
            unZipAll(Install_apk_path, "/data/data/" + packageName);
        } catch (Exception e) {
            Log.e(TAG, "unzip exception.");
            return;
        }
        
        CmccInterface.unzipFlag = true;
        
        // Decryption is skipped when it has already succeeded or when nativeC.loadFlag is false.
        if (isDecrypt || nativeC.loadFlag == false) {
        } else {
            int ret = nativeC.DecryptDex(packageName, Install_apk_path, "test.jar");
            // A non-zero return code is treated as failure, and the process then ends itself
            // instead of running on without the decrypted file.
            if (ret != 0) {
                Log.e(TAG, "DecryptDex failed");
                Process.killProcess(Process.myPid());
            } else {
                isDecrypt = true;
            }
        }
        
    }
    
    private static void unZipAll(String zipFileString, String outPathString) throws Exception {
        // The arguments are the source table, the shared output buffer, the number of entries and
        // the offset. The casts to byte below keep only the low 8 bits of each int, and new String
        // uses the platform's default charset.
        CharacterDecoder(MyReflector_reinforcebufname,str, 22, 20);
        for(int h=0; h<22; h++){
        	test[h]=(byte)str[h];
          }
        MyReflector_reinforce = new String(test);
        
        CharacterDecoder(classesbufname,str, 12, 20);
        for(int h=0; h<12; h++){
        	classessrc[h]=(byte)str[h];
          }
        classes = new String(classessrc);
        
        CharacterDecoder(datareinforcebufname,str, 15, 24);
        for(int h=0; h<15; h++){
        	datareinfsrc[h]=(byte)str[h];
          }
        data_reinforce = new String(datareinfsrc);
        
        CharacterDecoder(clasdexbufname,str, 11, 15);
        for(int h=0; h<11; h++){
        	classdexsrc[h]=(byte)str[h];
          }
        classesdex = new String(classdexsrc);
        
        CharacterDecoder(asserdata_reibufname,str, 21, 19);
        for(int h=0; h<21; h++){
        	asserdata_reisrc[h]=(byte)str[h];
          }
        asserdata_rei = new String(asserdata_reisrc);
        
        File tempFile1 = new File(outPathString + "/" + "cmcc_march");
        File tempFile3 = new File(outPathString + "/" + "cmcc_noah");
        File tempFile4 = new File(outPathString + "/" + "cmcc_zoe.so");
        
        File tempFile5 = new File(outPathString + "/" + "cmcc_noah_v7");
        File tempFile6 = new File(outPathString + "/" + "cmcc_zoe_v7.so");
        
        File tempFile7 = new File(outPathString + "/" + "cmcc_noah_mips");
        File tempFile8 = new File(outPathString + "/" + "cmcc_zoe_mips.so");
        
        File tempFile9 = new File(outPathString + "/" + "cmcc_noah_x86");
        File tempFile10 = new File(outPathString + "/" + "cmcc_zoe_x86.so");
        // Extraction happens only if at least one of the nine files is missing. If all exist, the
        // method only decodes the strings.
        if (tempFile1.exists() && tempFile3.exists() && tempFile4.exists() 
        		&& tempFile5.exists() && tempFile6.exists() && tempFile7.exists() && tempFile8.exists() && tempFile9.exists() && tempFile10.exists()) {
        } else {
            // Newly extracted files must be decrypted again, so the once-per-process guard in
            // prepareDex is reopened.
            isDecrypt = false; // set flag to new value
            
            ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            
            String szName = "";
    
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                szName = szName.trim();
                // Only these nine exact "assets/" entry names are written. Each goes to the output
                // directory under its bare file name, and all other entries are passed over.
                if (zipEntry.isDirectory()) {
                    continue;
                } else {
                    if(szName.equals("assets/cmcc_march")){
                        unZipFile(inZip, zipFileString, outPathString, "cmcc_march");
                    } else if (szName.equals("assets/cmcc_zoe.so")) {
                        unZipFile(inZip, zipFileString, outPathString, "cmcc_zoe.so");
                    } else if (szName.equals("assets/cmcc_noah")) {
                        unZipFile(inZip, zipFileString, outPathString, "cmcc_noah");
                    } else if(szName.equals("assets/cmcc_zoe_v7.so")){
                    	unZipFile(inZip, zipFileString, outPathString, "cmcc_zoe_v7.so");
                    } else if (szName.equals("assets/cmcc_noah_v7")) {
                        unZipFile(inZip, zipFileString, outPathString, "cmcc_noah_v7");
                    } else if(szName.equals("assets/cmcc_zoe_mips.so")){
                    	unZipFile(inZip, zipFileString, outPathString, "cmcc_zoe_mips.so");
                    } else if (szName.equals("assets/cmcc_noah_mips")) {
                        unZipFile(inZip, zipFileString, outPathString, "cmcc_noah_mips");
                    } else if(szName.equals("assets/cmcc_zoe_x86.so")){
                    	unZipFile(inZip, zipFileString, outPathString, "cmcc_zoe_x86.so");
                    } else if (szName.equals("assets/cmcc_noah_x86")) {
                        unZipFile(inZip, zipFileString, outPathString, "cmcc_noah_x86");
                    }
                }
            }
    
            inZip.close();
        }
    }
    
    /**
     * Copies the current entry of the open ZipInputStream into the output file. read returns -1 at
     * the end of this entry rather than of the archive, so the outer getNextEntry loop can go on.
     * zipFileString is not used here.
     */
    private static void unZipFile(ZipInputStream inZip, String zipFileString, String outPathString, String fileName) throws Exception {
        File file = new File(outPathString + File.separator + fileName);
        // createNewFile does nothing if the file exists, and the FileOutputStream below truncates
        // it, so an older copy is always fully replaced.
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inZip.read(buffer)) != -1) {
          out.write(buffer, 0, len);
          out.flush();
        }
        out.close();
    }
    /**
     * Shifts each entry by randomNum with alternating sign. An even randomNum adds it at even
     * indices and subtracts it at odd ones, while an odd randomNum does the reverse. With 20, an
     * input of 100 becomes 120 at index 0 and 80 at index 1. With 15, it becomes 85 at index 0 and
     * 115 at index 1. The results are not masked, so they may fall outside 0 to 255 before the
     * caller's byte cast.
     */
    private static void CharacterDecoder(int[] pBuffer, int[] rBuffer, int length, int randomNum)
	{

		int cTemp;

		if (randomNum % 2 == 0)
		{
			for (int iCount = 0; iCount < length; iCount++)
			{
				cTemp = pBuffer[iCount];

				if (iCount % 2 == 0)
				{
					cTemp = cTemp + 1 * randomNum;
				}
				else
				{
					cTemp = cTemp + -1 * randomNum;
				}

				rBuffer[iCount] = cTemp;
			}
		}
		else
		{
			for (int iCount = 0; iCount < length; iCount++)
			{
				cTemp = pBuffer[iCount];

				if (iCount % 2 == 0)
				{
					cTemp = cTemp + -1 * randomNum;
				}
				else
				{
					cTemp = cTemp + 1 * randomNum;
				}

				rBuffer[iCount] = cTemp;
			}
		}
	
	}
}
