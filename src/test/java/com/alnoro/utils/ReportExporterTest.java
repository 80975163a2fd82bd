/*
 * Checks the report exporters end to end under Robolectric. Readings are built from JSON into a
 * DeviceGroup, an exporter writes a PDF or CSV and shares it, and the test reads back the shared
 * intent, its content URI and the written file. export waits for the exporter's callback by
 * pumping the main looper, then takes the share intent wrapped inside the started activity's
 * intent. PDFs are compared by page text with all whitespace removed, and CSVs by their exact
 * contents.
 */
package com.alnoro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.alnoro.TestSupport;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.model.DeviceGroup;
import com.google.gson.Gson;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The PDF and CSV reports of a member's readings, shared through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ReportExporterTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // The provider keeps its roots from the first test, whose storage folder is gone.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A bare Activity is enough, because the exporters take only a Context and start the share
        // from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A mail app that takes any shared file.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    /**
     * Lets a method reference to any of the static exporters be passed to export.
     */
    private interface Export {
        void run(android.content.Context context, FamilyUser user, DeviceGroup group, ReportExporter.ExportCallback callback);
    }

    /**
     * Each JSON string becomes one reading of the given class, in argument order, so the report's
     * row numbers follow the arguments.
     */
    private static DeviceGroup group(String name, Class<? extends DeviceReading> type, String... readings) {
        ArrayList<DeviceReading> list = new ArrayList<>();
        for (String reading : readings) {
            list.add(new Gson().fromJson(reading, type));
        }
        return new DeviceGroup(name, list);
    }

    /** Runs the export to its callback; the file shared through the app's provider. */
    private File export(Export export, String member, DeviceGroup group, String mimeType) throws Exception {
        // One-element arrays, because the anonymous callback can only capture effectively final
        // locals.
        final Throwable[] result = new Throwable[1];
        final boolean[] done = new boolean[1];
        export.run(activity, new Gson().fromJson(member, FamilyUser.class), group, new ReportExporter.ExportCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(Throwable e) {
                result[0] = e;
                done[0] = true;
            }
        });
        // Makes at most 200 rounds of idling the main looper and sleeping 20 ms, so the wait ends
        // after about four seconds.
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(null, result[0]);
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does. The type
        // and stream are read from the inner intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mimeType, share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must be the provider's reports path plus the file name, and that same name under
        // external storage's Alnoro folder is the file on disk.
        assertEquals("content://com.alnoro.fileprovider/reports/Alnoro/" + file.getLastPathSegment(), file.toString());
        return new File(Environment.getExternalStorageDirectory(), "Alnoro/" + file.getLastPathSegment());
    }

    @Test
    public void twoMembersReadingsBecomeAnA4PdfAndACsv() throws Exception {
        File pdf = export(ReportExporter::exportBloodPressurePdf, "{id:1,name:'Bo Lee',mobile_number:'5551234',country_code:'65'}",
                group("Blood Pressure", BloodPressureReading.class,
                        "{reading_id:'1',sys:'120',dia:'80',pulse:'70',ihb_indicator:'0',reading_time:'15-Dec-2026 08:30 '}",
                        "{reading_id:'2',sys:'135',dia:'88',pulse:'75',ihb_indicator:'1',reading_time:'16-Dec-2026 21:05 '}"), "application/pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        // Compares only the page width with A4, within 0.1 points.
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.1f);
        // Page one's resources must hold exactly one XObject.
        assertEquals(1, reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size());
        // The Phone line joins country code and mobile. Each row holds number, systolic,
        // diastolic, pulse, indicator, then the time as day-month-year on a 12-hour clock, so
        // 21:05 becomes 09:05 PM.
        assertEquals("AlnoroBloodPressureDataName:BoLeePhone:655551234NoSysDataDiaDataHeartBeatIhbIndicatorReadingDateTime"
                        + "11208070015-12-202608:30AM21358875116-12-202609:05PM",
                new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", ""));

        File csv = export(ReportExporter::exportGlucoseCsv, "{id:2,name:'Di Lee',mobile_number:'5559876'}",
                group("Glucose", BloodGlucoseReading.class,
                        "{reading_id:'3',high_blood:'108',low_blood:'0',indicator:'01',reading_time:'15-Dec-2026 07:00 '}",
                        "{reading_id:'4',high_blood:'100',low_blood:'0',indicator:'10',reading_time:'15-Dec-2026 13:00 '}"), "text/csv");
        // The file name is a fixed prefix, then the group name, then the member's name with its
        // space turned into an underscore.
        assertEquals("MedCheck_GlucoseDi_Lee.csv", csv.getName());
        // mmol/L is mg/dL divided by 18 to one decimal, so 108 gives 6.0 and 100 gives 5.56,
        // rounded to 5.6. Indicator 01 reads Pre Meal and 10 reads Post Meal. The CSV turns the
        // time's spaces into underscores, and a member without a country code gets the bare
        // mobile.
        assertEquals("Name,Di Lee\nPhone,5559876\nNo,mg/dL,mmol/L,Meal,ReadingDateTime\n"
                + "1,108,6.0,Pre Meal,15-12-2026_07:00_AM\n2,100,5.6,Post Meal,15-12-2026_01:00_PM\n",
                new String(java.nio.file.Files.readAllBytes(csv.toPath()), "UTF-8"));
    }

    private static String text(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static String pdfText(File file) throws Exception {
        return new PdfTextExtractor(new PdfReader(file.getPath())).getTextFromPage(1).replaceAll("\\s+", "");
    }

    @Test
    public void theOtherFourReportsWriteTheirGroupsColumns() throws Exception {
        // The member has no mobile or country code: the CSVs write Phone,N/A, while the PDFs below
        // have no Phone line at all.
        String member = "{id:1,name:'Bo Lee'}";
        DeviceGroup bmi = group("Weight and BMI", BodyCompositionReading.class, "{reading_id:'5',bmi:'24.2',bmi_weight:'70.5',reading_time:'15-Dec-2026 07:00 '}");
        DeviceGroup pressure = group("Blood Pressure", BloodPressureReading.class, "{reading_id:'1',sys:'120',dia:'80',pulse:'70',ihb_indicator:'0',reading_time:'15-Dec-2026 08:30 '}");
        DeviceGroup glucose = group("Glucose", BloodGlucoseReading.class, "{reading_id:'3',high_blood:'108',indicator:'01',reading_time:'15-Dec-2026 07:00 '}");

        assertEquals("Name,Bo Lee\nPhone,N/A\nNo,Weight (kg),BMI (kg/m^2),ReadingDateTime\n1,70.5,24.2,15-12-2026_07:00_AM\n",
                text(export(ReportExporter::exportBmiCsv, member, bmi, "text/csv")));
        // endsWith skips the page heading; the part checked starts at the title, which is the
        // group's name followed by Data.
        assertTrue(pdfText(export(ReportExporter::exportBmiPdf, member, bmi, "application/pdf"))
                .endsWith("Weight and BMI Data".replace(" ", "") + "Name:BoLeeNoWeight(kg)BMI(kg/m^2)ReadingDateTime170.524.215-12-202607:00AM"));
        assertEquals("Name,Bo Lee\nPhone,N/A\nNo,SysData,DiaData,HeartBeat,IhbIndicator,ReadingDateTime\n1,120,80,70,0,15-12-2026_08:30_AM\n",
                text(export(ReportExporter::exportBloodPressureCsv, member, pressure, "text/csv")));
        assertTrue(pdfText(export(ReportExporter::exportGlucosePdf, member, glucose, "application/pdf"))
                .endsWith("GlucoseDataName:BoLeeNomg/dLmmol/LMealReadingDateTime11086.0PreMeal15-12-202607:00AM"));
    }
}
