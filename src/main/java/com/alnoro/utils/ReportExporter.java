/*
 * Writes one group of a user's device readings to a CSV or PDF file in an app-named folder on
 * external storage, then offers the file through the system share chooser. Every public export
 * method takes the same path: on the calling thread it builds the file name and removes any old
 * file with that name, then it writes the rows on an RxJava I/O thread and passes a Boolean result
 * to onExportFinished on the main thread. Exceptions that escape the writing step go to
 * notifyExportError instead. CSV exports begin with name and phone rows from writeUserInfo, while
 * PDF exports begin with a logo-and-title table from writeReportHeader. The caller learns the
 * outcome through ExportCallback.
 */
package com.alnoro.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alnoro.R;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.model.DeviceGroup;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.model.ModelBmiData;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Has only static members and keeps no per-export state. Each export carries its context, user,
 * group and callback as final parameters, which its anonymous Rx classes capture.
 */
public class ReportExporter {

    /**
     * Tag used by every log line in this class.
     */
    private static final String logTag = "h";

    /**
     * Receives the outcome of an export. Both methods run on the main thread, because every export
     * calls observeOn(AndroidSchedulers.mainThread()) before subscribing.
     */
    public interface ExportCallback {
        /**
         * Called after shareFile returns, whether or not any app was able to take the share.
         */
        void onSuccess();

        /**
         * Receives either the exception that escaped the writing step, or a generic exception when
         * the writing step returned false.
         */
        void onError(Throwable e);
    }

    /**
     * Shows a toast, so it must run on the main thread; its only caller, onExportFinished, runs
     * there through observeOn.
     */
    private static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a File that does not exist yet, inside a folder named after the app_name string. The
     * FileWriter or FileOutputStream that opens it later creates it. This runs on the caller's
     * thread before any background work starts.
     */
    private static File createReportFile(Context context, String fileName) {
        final File parentDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        boolean isDirCreated = false;
        if (!parentDir.exists()) {
            // mkdir creates only the last folder level, so this relies on the external storage
            // root already existing.
            isDirCreated = parentDir.mkdir();
        }
        // isDirCreated is also false when the folder already existed, so a false value here does
        // not by itself mean failure.
        Log.e(logTag, "createNewFile: Dir is created = " + isDirCreated);
        final File file = new File(parentDir.getPath(), fileName);
        boolean isFileDeleted = false;
        if (file.exists()) {
            // An export with the same group and user name replaces the earlier report instead of
            // adding to it.
            isFileDeleted = file.delete();
        }
        Log.e(logTag, "createNewFile: Previous file is deleted = " + isFileDeleted);
        return file;
    }

    ///////////////////////////////////////////************* PDF ************//////////////////////////////////////////////////


    private static void writeReportHeader(Context context, Document doc, FamilyUser user, String title) {
        // A table with one column, so each added cell becomes its own centred row across the full
        // page width.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        // The logo is re-encoded to bytes because the PDF library's Image.getInstance takes
        // encoded image data, not an Android Bitmap.
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_logo);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            Image image = Image.getInstance(stream.toByteArray());
            // Passing true scales the image to fit the cell, and the fixed 60-point height limits
            // the size of the logo row.
            PdfPCell imageCell = new PdfPCell(image, true);
            imageCell.setFixedHeight(60f);
            imageCell.setBorder(Rectangle.NO_BORDER);
            imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(imageCell);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the app name, title and user rows are written whether or not the
            // logo step succeeded.
            addBorderlessCell(table, context.getString(R.string.app_name));
            addBorderlessCell(table, title);
            if (user != null) {
                if (!TextUtils.isEmpty(user.getName())) {
                    addBorderlessCell(table, "Name: " + user.getName());
                }
                if (!TextUtils.isEmpty(user.getMobileNumber())) {
                    // The country code is prefixed with a space only when present. For example,
                    // code "+1" and number "5550100" give "Phone: +1 5550100", while a missing
                    // code gives "Phone: 5550100".
                    addBorderlessCell(table, "Phone: " + (TextUtils.isEmpty(user.getCountryCode()) ? "" : user.getCountryCode() + " ") + user.getMobileNumber());
                }
            }
            // A blank borderless row that separates the header from the data table added after it.
            PdfPCell cell = new PdfPCell(new Paragraph(" "));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);
            try {
                // The document must already be open. A DocumentException is printed and not
                // rethrown, so the caller goes on to add the data table.
                doc.add(table);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Data cells keep the default cell border, so readings show in a grid, unlike the borderless
     * header rows.
     */
    private static void addCenteredCell(PdfPTable table, String value) {
        PdfPCell cell = new PdfPCell(new Phrase(value));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
    }

    /**
     * Used only for header rows, which have no borders so they read as centred text lines.
     */
    private static void addBorderlessCell(PdfPTable table, String value) {
        PdfPCell cell = new PdfPCell(new Phrase(value));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
    }

    ///////////////////////////////////////////************* CSV ************//////////////////////////////////////////////////

    private static void writeUserInfo(FileWriter writer, FamilyUser user) throws IOException {
        // "N/A" fills in when there is no user or a field is empty, so both rows are always
        // written and csvValue never receives null.
        String name = "N/A";
        String phone = "N/A";
        if (user != null) {
            if (!TextUtils.isEmpty(user.getName())) {
                name = user.getName();
            }
            if (!TextUtils.isEmpty(user.getMobileNumber())) {
                // Builds the phone value the same way as the PDF header, with the country code and
                // a space only when the code is present.
                phone = (TextUtils.isEmpty(user.getCountryCode()) ? "" : user.getCountryCode() + " ") + user.getMobileNumber();
            }
        }
        // Only the name goes through csvValue; the phone value is written as built.
        writer.append("Name").append(",").append(csvValue(name)).append("\n");
        writer.append("Phone").append(",").append(phone).append("\n");
    }

    /**
     * Quotes a value containing a comma, quote, CR or LF, and doubles any inner quotes. For
     * example, a"b,c becomes "a""b,c" while plain text is returned unchanged. A null value would
     * throw at contains.
     */
    private static String csvValue(String value) {
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }


    ///////////////////////////////////////////************* EXPORT TOOLS ************//////////////////////////////////////////////////

    private static void shareFile(Context context, String title, File filePath, String mimeType) {
        // Sends the file with ACTION_SEND, putting the group title in EXTRA_TEXT and a content URI
        // in EXTRA_STREAM.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI without holding any storage
        // permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, title);
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // report folder. Otherwise getUriForFile throws IllegalArgumentException, which lands on
        // the main-thread result path.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", filePath));
        shareIntent.setType(mimeType);
        // Wrapping the intent in a chooser shows the app list on every export instead of reusing a
        // default app.
        Intent chooser = Intent.createChooser(shareIntent, "Export Data");
        // Verify the intent will resolve to at least one activity
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            // When no app can take the intent, nothing is shown and no error reaches the callback.
            context.startActivity(chooser);
        }
    }

    /**
     * Writes blood pressure readings as CSV: two user-info rows, a header row, then one row per
     * reading with systolic, diastolic, pulse, irregular-heartbeat value and time.
     */
    public static void exportBloodPressureCsv(final Context context, final FamilyUser user, final DeviceGroup family, final ExportCallback callback) {
        String name = "";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        // The group name and user name are joined with no separator and spaces become underscores.
        // For example, group "Blood Pressure" with user "X Y" gives the fixed prefix followed by
        // "Blood_PressureX_Y.csv".
        final File reportFile = createReportFile(context, ("MedCheck_" + family.getName() + (TextUtils.isEmpty(name) ? "" : name) + ".csv").replace(" ", "_"));
        // Emits the group's reading list once. The map below does all the file I/O on the I/O
        // scheduler.
        Observable.just(family.getDevices())
                .map(new Function<ArrayList<DeviceReading>, Boolean>() {
                    @Override
                    public Boolean apply(ArrayList<DeviceReading> readings) throws Exception {
                        Boolean exportResult = false;
                        FileWriter writer = null;
                        try {
                            // Opening the writer creates the file, or truncates it if it exists.
                            writer = new FileWriter(reportFile);
                            writeUserInfo(writer, user);
                            //Header
                            writer.append("No").append(",")
                                    .append("SysData").append(",")
                                    .append("DiaData").append(",")
                                    .append("HeartBeat").append(",")
                                    .append("IhbIndicator").append(",")
                                    .append("ReadingDateTime").append("\n");
                            // The "No" column is the 1-based position in the list, so the first
                            // reading is numbered 1.
                            for (int i = 0; i < readings.size(); i++) {
                                // Every reading must be a BloodPressureReading. A
                                // ClassCastException is not an IOException, so it escapes the map
                                // and reaches notifyExportError.
                                final ModelBloodPressureData data = new ModelBloodPressureData((BloodPressureReading) readings.get(i));
                                writer.append(String.valueOf(i + 1)).append(",")
                                        .append(data.getSystolic()).append(",")
                                        .append(data.getDiastolic()).append(",")
                                        .append(data.getPulse()).append(",")
                                        .append(data.getIhb()).append(",")
                                        .append(DateUtils.formatDate("dd-MM-yyyy_hh:mm_a", data.getMeasuredAt())).append("\n");
                            }
                            // Closing flushes buffered rows before success is recorded, so
                            // exportResult becomes true only once the file is complete.
                            writer.close();
                            exportResult = true;
                        } catch (IOException e) {
                            // Any IOException leaves exportResult false, which onExportFinished
                            // reports as a generic failure.
                            e.printStackTrace();
                        } finally {
                            if (writer != null) writer.close();
                        }
                        return exportResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Runs on the main thread with the Boolean from the map and decides
                        // whether to share the file or report failure.
                        onExportFinished(context, aBoolean, family, reportFile, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Receives exceptions thrown out of the map, including one from the close
                        // in the finally block.
                        notifyExportError(throwable, callback);
                    }
                });
    }

    /**
     * Writes glucose readings as CSV, with each mg/dL value followed by its mmol/L conversion, the
     * meal label and the time.
     */
    public static void exportGlucoseCsv(final Context context, final FamilyUser user, final DeviceGroup family, final ExportCallback callback) {
        String name = "";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        final File reportFile = createReportFile(context, ("MedCheck_" + family.getName() + (TextUtils.isEmpty(name) ? "" : name) + ".csv").replace(" ", "_"));
        Observable.just(family.getDevices())
                .map(new Function<ArrayList<DeviceReading>, Boolean>() {
                    @Override
                    public Boolean apply(ArrayList<DeviceReading> readings) throws Exception {
                        Boolean exportResult = false;
                        FileWriter writer = null;
                        try {
                            writer = new FileWriter(reportFile);
                            // Locale.US forces a dot decimal separator, so a value like 7.0 never
                            // contains a comma that would split the CSV field.
                            final DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                            writeUserInfo(writer, user);
                            //Header
                            writer.append("No").append(",")
                                    .append("mg/dL").append(",")
                                    .append("mmol/L").append(",")
                                    .append("Meal").append(",")
                                    .append("ReadingDateTime").append("\n");
                            for (int i = 0; i < readings.size(); i++) {
                                final ModelBloodGlucoseData data = new ModelBloodGlucoseData((BloodGlucoseReading) readings.get(i));
                                // Stays 0 when the reading is not a decimal number, so such a row
                                // shows "0.0" in the mmol/L column.
                                float mmolValue = 0f;
                                if (AppUtils.isDecimalNumber(data.getHigh()))
                                    mmolValue = Float.parseFloat(data.getHigh()) / 18f;
                                writer.append(String.valueOf(i + 1)).append(",")
                                        .append(data.getHigh()).append(",")
                                        .append(df.format(mmolValue)).append(",")
                                        .append(data.getMealLabel()).append(",")
                                        .append(DateUtils.formatDate("dd-MM-yyyy_hh:mm_a", data.getMeasuredAt())).append("\n");
                            }
                            writer.close();
                            exportResult = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (writer != null) writer.close();
                        }
                        return exportResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onExportFinished(context, aBoolean, family, reportFile, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyExportError(throwable, callback);
                    }
                });
    }

    /**
     * Builds an A4 PDF containing the header table and a bordered blood pressure table, with
     * columns matching the CSV export.
     */
    public static void exportBloodPressurePdf(final Context context, final FamilyUser user, final DeviceGroup family, final ExportCallback callback) {
        String name = "";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        final File reportFile = createReportFile(context, ("MedCheck_" + family.getName() + (TextUtils.isEmpty(name) ? "" : name) + ".pdf").replace(" ", "_"));
        Observable.just(family.getDevices())
                .map(new Function<ArrayList<DeviceReading>, Boolean>() {
                    @Override
                    public Boolean apply(ArrayList<DeviceReading> readings) throws Exception {
                        Boolean exportResult = false;
                        FileOutputStream outputStream = null;
                        try {
                            Document document = new Document(PageSize.A4);
                            outputStream = new FileOutputStream(reportFile);
                            // Binds the document to the file stream. This must come before open(),
                            // or nothing is written to the file.
                            PdfWriter.getInstance(document, outputStream);
                            document.open();
                            // Written first so the logo, app name, user details and a title such
                            // as "Blood Pressure Data" head the first page.
                            writeReportHeader(context, document, user, family.getName() + " Data");

                            // Header
                            List<String> columns = new ArrayList<>();
                            columns.add("No");
                            columns.add("SysData");
                            columns.add("DiaData");
                            columns.add("HeartBeat");
                            columns.add("IhbIndicator");
                            columns.add("ReadingDateTime");
                            // The column count comes from the list, so adding or removing a header
                            // name changes the table width to match.
                            PdfPTable table = new PdfPTable(columns.size());
                            table.setWidthPercentage(100);
                            for (int j = 0; j < columns.size(); j++) {
                                String name = columns.get(j);
                                PdfPCell cell = new PdfPCell(new Phrase(name));
                                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                table.addCell(cell);
                            }

                            // Data
                            for (int i = 0; i < readings.size(); i++) {
                                ModelBloodPressureData data = new ModelBloodPressureData((BloodPressureReading) readings.get(i));
                                addCenteredCell(table, String.valueOf(i + 1));
                                addCenteredCell(table, data.getSystolic());
                                addCenteredCell(table, data.getDiastolic());
                                addCenteredCell(table, data.getPulse());
                                addCenteredCell(table, data.getIhb());
                                addCenteredCell(table, DateUtils.formatDate("dd-MM-yyyy hh:mm a", data.getMeasuredAt()));
                            }
                            // The table is added only after every row is built, then closing the
                            // document finishes the PDF structure in the file.
                            document.add(table);
                            document.close();
                            exportResult = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // An IOException thrown while closing here is not caught, so it
                            // reaches notifyExportError.
                            if (outputStream != null) outputStream.close();
                        }
                        return exportResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onExportFinished(context, aBoolean, family, reportFile, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyExportError(throwable, callback);
                    }
                });
    }

    /**
     * Writes weight and BMI readings as CSV, using the model's value and name getters for the two
     * measurement columns.
     */
    public static void exportBmiCsv(final Context context, final FamilyUser user, final DeviceGroup family, final ExportCallback callback) {
        String name = "";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        final File reportFile = createReportFile(context, ("MedCheck_" + family.getName() + (TextUtils.isEmpty(name) ? "" : name) + ".csv").replace(" ", "_"));
        Observable.just(family.getDevices())
                .map(new Function<ArrayList<DeviceReading>, Boolean>() {
                    @Override
                    public Boolean apply(ArrayList<DeviceReading> readings) throws Exception {
                        Boolean exportResult = false;
                        FileWriter writer = null;
                        try {
                            writer = new FileWriter(reportFile);
                            writeUserInfo(writer, user);
                            //Header
                            writer.append("No").append(",")
                                    .append("Weight (kg)").append(",")
                                    .append("BMI (kg/m^2)").append(",")
                                    .append("ReadingDateTime").append("\n");
                            for (int i = 0; i < readings.size(); i++) {
                                final ModelBmiData data = new ModelBmiData((BodyCompositionReading) readings.get(i));
                                // Skips readings with a null value or name, but numbering still
                                // uses the list index. For example, if the middle of three
                                // readings is skipped, the rows are numbered 1 and 3.
                                if (data.getValue() != null && data.getName() != null) {
                                    writer.append(String.valueOf(i + 1)).append(",")
                                            .append(data.getValue()).append(",")
                                            .append(data.getName()).append(",")
                                            .append(DateUtils.formatDate("dd-MM-yyyy_hh:mm_a", data.getMeasuredAt())).append("\n");
                                }
                            }
                            writer.close();
                            exportResult = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (writer != null) writer.close();
                        }
                        return exportResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onExportFinished(context, aBoolean, family, reportFile, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyExportError(throwable, callback);
                    }
                });
    }

    /**
     * Builds an A4 PDF of weight and BMI readings, with four columns matching the CSV header.
     */
    public static void exportBmiPdf(final Context context, final FamilyUser user, final DeviceGroup family, final ExportCallback callback) {
        String name = "";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        final File reportFile = createReportFile(context, ("MedCheck_" + family.getName() + (TextUtils.isEmpty(name) ? "" : name) + ".pdf").replace(" ", "_"));
        Observable.just(family.getDevices())
                .map(new Function<ArrayList<DeviceReading>, Boolean>() {
                    @Override
                    public Boolean apply(ArrayList<DeviceReading> readings) throws Exception {
                        Boolean exportResult = false;
                        FileOutputStream outputStream = null;
                        try {
                            Document document = new Document(PageSize.A4);
                            outputStream = new FileOutputStream(reportFile);
                            PdfWriter.getInstance(document, outputStream);
                            document.open();
                            writeReportHeader(context, document, user, family.getName() + " Data");

                            // Header
                            List<String> columns = new ArrayList<>();
                            columns.add("No");
                            columns.add("Weight (kg)");
                            columns.add("BMI (kg/m^2)");
                            columns.add("ReadingDateTime");
                            PdfPTable table = new PdfPTable(columns.size());
                            table.setWidthPercentage(100);
                            for (int j = 0; j < columns.size(); j++) {
                                String name = columns.get(j);
                                PdfPCell cell = new PdfPCell(new Phrase(name));
                                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                table.addCell(cell);
                            }

                            // Data
                            for (int i = 0; i < readings.size(); i++) {
                                // Unlike the CSV export, this loop has no null check, so every
                                // reading becomes a table row.
                                ModelBmiData data = new ModelBmiData((BodyCompositionReading) readings.get(i));
                                addCenteredCell(table, String.valueOf(i + 1));
                                addCenteredCell(table, data.getValue());
                                addCenteredCell(table, data.getName());
                                addCenteredCell(table, DateUtils.formatDate("dd-MM-yyyy hh:mm a", data.getMeasuredAt()));
                            }
                            document.add(table);
                            document.close();
                            exportResult = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) outputStream.close();
                        }
                        return exportResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onExportFinished(context, aBoolean, family, reportFile, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyExportError(throwable, callback);
                    }
                });
    }

    /**
     * Builds an A4 PDF of glucose readings with both units, a meal label and the time.
     */
    public static void exportGlucosePdf(final Context context, final FamilyUser user, final DeviceGroup family, final ExportCallback callback) {
        String name = "";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        final File reportFile = createReportFile(context, ("MedCheck_" + family.getName() + (TextUtils.isEmpty(name) ? "" : name) + ".pdf").replace(" ", "_"));
        Observable.just(family.getDevices())
                .map(new Function<ArrayList<DeviceReading>, Boolean>() {
                    @Override
                    public Boolean apply(ArrayList<DeviceReading> readings) throws Exception {
                        Boolean exportResult = false;
                        FileOutputStream outputStream = null;
                        try {
                            // Has no explicit locale, so the decimal separator follows the device
                            // locale; a comma separator does not conflict with a PDF table cell.
                            final DecimalFormat df = new DecimalFormat("0.0");
                            Document document = new Document(PageSize.A4);
                            outputStream = new FileOutputStream(reportFile);
                            PdfWriter.getInstance(document, outputStream);
                            document.open();
                            writeReportHeader(context, document, user, family.getName() + " Data");

                            // Header
                            List<String> columns = new ArrayList<>();
                            columns.add("No");
                            columns.add("mg/dL");
                            columns.add("mmol/L");
                            columns.add("Meal");
                            columns.add("ReadingDateTime");
                            PdfPTable table = new PdfPTable(columns.size());
                            table.setWidthPercentage(100);
                            for (int j = 0; j < columns.size(); j++) {
                                String name = columns.get(j);
                                PdfPCell cell = new PdfPCell(new Phrase(name));
                                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                table.addCell(cell);
                            }

                            // Data
                            for (int i = 0; i < readings.size(); i++) {
                                final ModelBloodGlucoseData data = new ModelBloodGlucoseData((BloodGlucoseReading) readings.get(i));
                                float mmolValue = 0f;
                                if (AppUtils.isDecimalNumber(data.getHigh()))
                                    mmolValue = Float.parseFloat(data.getHigh()) / 18f;
                                addCenteredCell(table, String.valueOf(i + 1));
                                addCenteredCell(table, data.getHigh());
                                addCenteredCell(table, df.format(mmolValue));
                                addCenteredCell(table, data.getMealLabel());
                                addCenteredCell(table, DateUtils.formatDate("dd-MM-yyyy hh:mm a", data.getMeasuredAt()));
                            }
                            document.add(table);
                            document.close();
                            exportResult = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) outputStream.close();
                        }
                        return exportResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onExportFinished(context, aBoolean, family, reportFile, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyExportError(throwable, callback);
                    }
                });
    }

    /**
     * Runs on the main thread. A true result shows a toast, shares the file and calls onSuccess; a
     * false result calls onError with a generic exception.
     */
    private static void onExportFinished(Context context, Boolean aBoolean, DeviceGroup deviceGroup, File reportFile, ExportCallback callback) {
        if (aBoolean) {
            showToast(context, "File created successfully");
            Log.e(logTag, "Success: " + reportFile.getPath());
            // The MIME type follows the extension chosen when the file was named, so ".csv" files
            // go out as text/csv and all others as application/pdf.
            shareFile(context, deviceGroup.getName() + " Data", reportFile, reportFile.getName().endsWith(".csv") ? "text/csv" : "application/pdf");
            // Called only after the share chooser has been started or skipped.
            callback.onSuccess();
        } else {
            Log.e(logTag, "Fail: " + reportFile.getPath());
            callback.onError(new Exception("Error: Fail to create file"));
        }
    }

    /**
     * Logs the exception message and passes the exception to the callback.
     */
    private static void notifyExportError(Throwable throwable, ExportCallback callback) {
        // If the throwable is null, a generic exception is passed instead, so onError never
        // receives null.
        if (throwable != null) {
            Log.e(logTag, "Error: " + throwable.getMessage());
            callback.onError(throwable);
        } else {
            Log.e(logTag, "Error: Something went wrong");
            callback.onError(new Exception("Error: Something went wrong"));
        }
    }
}
