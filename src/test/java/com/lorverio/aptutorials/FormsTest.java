/*
 * Fills the contact form and the video request form through fill, which tries each field's wrong
 * values before a good one. After each form goes out, it checks the fields the API server
 * received. The contact screen must also load its page text and show its progress bar only while
 * sending; the request screen must open HomeActivity when done.
 */
package com.lorverio.aptutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * Fills the fields one by one with a wrong value, then with a good one, and presses submit after
     * each: every empty or wrong field gets its message until the form is whole.
     */
    private static void fill(Activity screen, int submit, Object[][] fields) {
        for (Object[] field : fields) {
            EditText edit = screen.findViewById((Integer) field[0]);
            // i takes the odd indexes and stops before the last element, which is the good value.
            for (int i = 1; i < field.length - 1; i += 2) {
                edit.setText((String) field[i]);
                screen.findViewById(submit).performClick();
                assertEquals(field[i + 1], ShadowToast.getTextOfLatestToast());
            }
            // The good value stays in place, so later fields are checked with this one valid.
            edit.setText((String) field[field.length - 1]);
        }
        // Toasts are cleared so that a full form must submit with none at all.
        ShadowToast.reset();
        screen.findViewById(submit).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static View progress(Activity screen) {
        // The progress bar sits as a direct child of the content view, not in the layout.
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; ; i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return content.getChildAt(i);
            }
        }
    }

    @Test
    public void contactUsShowsPageTwoChecksTheFormAndSendsIt() throws Exception {
        ApiServer api = Api.start();
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView page = screen.findViewById(R.id.page_content);
        // The page text arrives through a request, so the test waits for it.
        Api.await(() -> page.getText().length() > 0);
        assertTrue(page.getText().toString().startsWith("AP Tutorials"));
        assertEquals(View.GONE, progress(screen).getVisibility());

        // Earlier tests may have sent forms, so the new one is read at this index.
        int sent = api.contacts.size();
        fill(screen, R.id.btnContactSubmit, new Object[][]{
                {R.id.edContactName, "", "Enter Name...", "Ann Lee"},
                {R.id.edContactEmail, " ", "Enter Email Address...", "ann@", "Email Address is wrong", "ann@example.com"},
                {R.id.edContactMobileNumber, "", "Enter Mobile Number...", "12345", "Mobile Number must be 10 digit...", "9876543210"},
                {R.id.edContactMessage, "", "Enter Message...", "More Java please"}});
        // The bar shows right after submit, before the answer.
        assertEquals(View.VISIBLE, progress(screen).getVisibility());
        // The screen finishes once the server accepts the form.
        Api.await(() -> screen.isFinishing());
        assertEquals(View.GONE, progress(screen).getVisibility());
        Map<String, String> form = api.contacts.get(sent);
        assertEquals("Ann Lee", form.get("contact_person"));
        assertEquals("ann@example.com", form.get("email"));
        assertEquals("9876543210", form.get("phone"));
        assertEquals("More Java please", form.get("message"));
    }

    @Test
    public void videoRequestChecksItsSixFieldsSendsThemAndReturnsHome() throws Exception {
        ApiServer api = Api.start();
        RequestForVideoActivity screen = Robolectric.buildActivity(RequestForVideoActivity.class).setup().get();
        int sent = api.requests.size();
        fill(screen, R.id.btnRequestSubmit, new Object[][]{
                {R.id.edRequestName, " ", "Enter Name...", "Bo"},
                {R.id.edRequestEmail, "", "Enter Email Address...", "bo.example.com", "Email Address is wrong", "bo@example.com"},
                {R.id.edRequestMobileNumber, "", "Enter Mobile Number...", "12345678901", "Mobile Number must be 10 digit...", "0123456789"},
                {R.id.edRequestLanguage, "", "Enter Language...", "Kotlin"},
                {R.id.edRequestTutorialName, "", "Enter Tutorial Name...", "Coroutines"},
                {R.id.edRequestMessage, "", "Enter Message...", "From the start"}});
        Api.await(() -> api.requests.size() > sent);
        Map<String, String> form = api.requests.get(sent);
        // The keys are the form names as the server receives them.
        assertEquals("Kotlin", form.get("reuest_lang"));
        assertEquals("Coroutines", form.get("reuest_tutename"));
        // Sent though no field on the form fills it.
        assertEquals("Android", form.get("from_os"));
        Api.await(() -> screen.isFinishing());
        // After sending, the screen opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
