/*
 * Writes speed-test results into an .xls workbook with the jxl library, in a directory formed from
 * FileUtils2.getBaseDir(context) followed by path. writeHeaderWorkbook creates the file with a
 * styled header row only when it does not exist yet. exportRecords reopens that file and appends
 * one row per SpeedTestRecord below the rows already there. The shared static formats are built
 * only by initFormats, which only writeHeaderWorkbook calls, so exportRecords relies on an earlier
 * writeHeaderWorkbook call in the same process for its cell style, and on the file already
 * existing.
 */
package com.huawei.sa.speedtest;

import android.content.Context;

import com.huawei.sa.utils.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class SpeedTestExcel {
    //设置excel标题样式
    private static WritableCellFormat titleFormat;
    private static WritableFont titleFont;
    //设置excel表头样式
    private static WritableCellFormat headerFormat;
    private static WritableFont headerFont;
    //设置excel单元格样式
    private static WritableCellFormat cellFormat;
    private static WritableFont cellFont;
    private final static String ENCODING = "UTF-8";

    /**
     * 用于设置sheet中表格和字体的样式格式
     */
    private static void initFormats() {
        // Each call replaces the shared static formats; if a WriteException is thrown partway, the
        // formats not yet reached keep whatever they held before.
        try {
            titleFont = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
            titleFont.setColour(Colour.LIGHT_BLUE);
            titleFormat = new WritableCellFormat(titleFont);
            titleFormat.setAlignment(Alignment.CENTRE);
            titleFormat.setBorder(jxl.format.Border.ALL, BorderLineStyle.THIN);
            titleFormat.setBackground(Colour.VERY_LIGHT_YELLOW);

            headerFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            headerFormat = new WritableCellFormat(headerFont);
            headerFormat.setAlignment(Alignment.CENTRE);
            headerFormat.setBorder(jxl.format.Border.ALL, BorderLineStyle.THIN);
            headerFormat.setBackground(Colour.GRAY_25);

            cellFont=new WritableFont(WritableFont.ARIAL,10);
            cellFormat=new WritableCellFormat(cellFont);
            headerFormat.setAlignment(Alignment.CENTRE);
            cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件不存在时创建Excel并写入表头
     */
    public static void writeHeaderWorkbook(Context context, final String excelName, String path, String[] headers) {
        initFormats();
        // Base dir, path and excelName are joined by plain concatenation, so path must carry its
        // own separators, e.g. "/speed/" rather than "speed".
        String dirPath=FileUtils2.getBaseDir(context)+path;
        File dirFile=new File(dirPath);
        if(!dirFile.exists()){
            // If the directory cannot be made, the method returns without creating a file or
            // reporting failure.
            if(!dirFile.mkdirs()){
                return;
            }
        }
        String filePath=dirPath+ excelName +".xls";
        WritableWorkbook wwb=null;
        //构建一个excel文件
        try {
            File f = new File(filePath);
            // An existing file is left untouched, so headers passed later are ignored and earlier
            // rows stay in place for appending.
            if (!f.exists()){
                f.createNewFile();
                wwb=Workbook.createWorkbook(f);
                //创建第一个sheet
                WritableSheet sheet =wwb.createSheet("日结果统计", 0);
                //向sheet中加文件路径
                sheet.addCell(new Label(0, 0, filePath, titleFormat));
                //开始向sheet中按照顺序添加表头和表头样式
                for (int i = 0; i < headers.length; i++) {
                    // Headers fill row 0 from column 0 on, so the path label at cell (0,0) is
                    // overwritten by headers[0] whenever headers is non-empty.
                    sheet.addCell(new Label(i, 0, headers[i],headerFormat));
                }
                sheet.setRowView(0,20*17);
                // Nothing reaches the file until write; the finally block closes the workbook
                // whether or not writing succeeded.
                wwb.write();
            }
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(null!=wwb){
                try {
                    wwb.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 导出Excel
     */
    public static boolean exportRecords(Context context, List<SpeedTestRecord> records,String path,String excelName){
        boolean ret=false;
        WritableWorkbook wwb=null;
        FileInputStream fis=null;
        String dirPath=FileUtils2.getBaseDir(context)+path;
        File dirFile=new File(dirPath);
        if(!dirFile.exists()){
            if(!dirFile.mkdirs()){
                return ret;
            }
        }
        String filePath=dirPath+excelName+".xls";

        // A null or empty list returns false without opening the file, though the directory may
        // already have been created above.
        if(records!=null&&records.size()>0) {
            try {
                WorkbookSettings ws=new WorkbookSettings();
                ws.setEncoding(ENCODING);
                Workbook wb;
                // The file must already exist, normally from writeHeaderWorkbook; otherwise
                // FileNotFoundException is caught and false is returned.
                fis=new FileInputStream(new File(filePath));
                wb=Workbook.getWorkbook(fis);
                // Reads the existing workbook and makes a writable copy that will be saved to the
                // same file; only its first sheet is appended to.
                wwb = Workbook.createWorkbook(new File(filePath),wb);
                WritableSheet ws2=wwb.getSheet(0);
                // getRows counts the rows already in the sheet, so after a header-only file new
                // records start at row 1.
                int startIndex=ws2.getRows();

                for(int i = startIndex; i < records.size()+startIndex; i++) {
                    SpeedTestRecord wo=records.get(i-startIndex);
                    // Column 0 holds the row index as text, not the record's time, so the first
                    // record after a header-only sheet is labelled "1"; columns 1 to 16 follow the
                    // getters from host to sinr.
                    Label cell1=new Label(0, i, i+"", cellFormat);
                    Label cell2= new Label(1, i, wo.getHost(),cellFormat);
                    Label cell3=new Label(2, i, wo.getIp(),cellFormat);
                    Label cell4=new Label(3, i, wo.getPacketLoss(),cellFormat);
                    Label cell5=new Label(4, i, wo.getMinDelay(),cellFormat);
                    Label cell6=new Label(5, i, wo.getMaxDelay(),cellFormat);
                    Label cell7=new Label(6, i, wo.getAvgDelay(),cellFormat);
                    Label cell8=new Label(7, i, wo.getJitter(),cellFormat);
                    Label cell9=new Label(8, i, wo.getSignal(),cellFormat);
                    Label cell10=new Label(9, i, wo.getNetwork(),cellFormat);
                    Label cell11=new Label(10, i, wo.getCarrier(),cellFormat);
                    Label cell12=new Label(11, i, wo.getProvince(),cellFormat);
                    Label cell13=new Label(12, i, wo.getCity(),cellFormat);
                    Label cell14=new Label(13, i, wo.getCellId(),cellFormat);
                    Label cell15=new Label(14, i, wo.getLac(),cellFormat);
                    Label cell16=new Label(15, i, wo.getRsrp(),cellFormat);
                    Label cell17=new Label(16, i, wo.getSinr(),cellFormat);


                    ws2.addCell(cell1);
                    ws2.addCell(cell2);
                    ws2.addCell(cell3);
                    ws2.addCell(cell4);
                    ws2.addCell(cell5);
                    ws2.addCell(cell6);
                    ws2.addCell(cell7);
                    ws2.addCell(cell8);
                    ws2.addCell(cell9);
                    ws2.addCell(cell10);
                    ws2.addCell(cell11);
                    ws2.addCell(cell12);
                    ws2.addCell(cell13);
                    ws2.addCell(cell14);
                    ws2.addCell(cell15);
                    ws2.addCell(cell16);
                    ws2.addCell(cell17);
                }

                wwb.write();
                // ret becomes true only after write returns; any exception before that leaves it
                // false, and failures while closing do not change it.
                ret = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }catch (BiffException e) {
                e.printStackTrace();
            }finally {
                // The writable workbook is closed before the input stream it was copied from.
                if(null!=wwb){
                    try {
                        wwb.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(null!=fis){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

}
