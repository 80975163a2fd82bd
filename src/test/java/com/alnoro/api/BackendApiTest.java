/*
 * Calls the app's Retrofit services, built by RetrofitFactory, against a Backend started for each
 * test, and reads the raw JSON answers. The "status" field is "1" on success and "0" on refusal.
 * Registration, sign-in, password reminders and the device catalogue are each checked through that
 * field and the payload. The system property that points the client at the backend is set before
 * each client is built and cleared after each test.
 */
package com.alnoro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnoro.api.request.EmailRequest;
import com.alnoro.api.request.LoginRequest;
import com.alnoro.api.request.RegisterRequest;
import com.alnoro.api.response.device.DeviceListResponse;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's Retrofit services, as RetrofitFactory builds them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    private Backend backend;
    private MainApi api;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        // The client is built after the property is set, so it points at this test's backend.
        api = RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the property keeps this backend's address out of later tests in the same JVM.
        System.clearProperty("alnoro.backend");
    }

    private JsonObject login(String email, String password) {
        // The device type "2" and role "3" are fixed for every login here, and the answer comes
        // back as raw JSON.
        return api.login(new LoginRequest.LoginRequestBuilder().withEmail(email).withPassword(password)
                .withDeviceType("2").withUserRoleId("3").build()).blockingFirst();
    }

    @Test
    public void registersAndSignsInThroughTheCipher() {
        JsonObject registered = api.register(new RegisterRequest.RegisterRequestBuilder().withName("Ann Lee")
                .withEmail("ann@example.com").withPassword("secret1").withUserRoleId("3").build()).blockingFirst();
        // A successful registration answers status "1". The login that follows returns the stored
        // name and role id under "data".
        assertEquals("1", registered.get("status").getAsString());

        JsonObject signedIn = login("ann@example.com", "secret1");
        assertEquals("1", signedIn.get("status").getAsString());
        assertEquals("Ann Lee", signedIn.getAsJsonObject("data").get("name").getAsString());
        assertEquals("3", signedIn.getAsJsonObject("data").get("user_role_id").getAsString());

        // A wrong password and an unknown email are both refused with status "0".
        assertEquals("0", login("ann@example.com", "wrong").get("status").getAsString());
        assertEquals("0", login("nobody@example.com", "secret1").get("status").getAsString());
    }

    @Test
    public void aSecondRegistrationAndAnUnknownEmailAreRefused() {
        RegisterRequest request = new RegisterRequest.RegisterRequestBuilder().withName("Bo")
                .withEmail("bo@example.com").withPassword("secret1").withUserRoleId("2").build();
        assertEquals("1", api.register(request).blockingFirst().get("status").getAsString());
        assertEquals("0", api.register(request).blockingFirst().get("status").getAsString());

        // The reminder answers "1" only for the email that was registered.
        assertEquals("1", api.forgotPassword(email("bo@example.com")).blockingFirst().get("status").getAsString());
        assertEquals("0", api.forgotPassword(email("who@example.com")).blockingFirst().get("status").getAsString());
    }

    private static EmailRequest email(String address) {
        return new EmailRequest.EmailRequestBuilder().withEmail(address).build();
    }

    @Test
    public void deviceCatalogueReadsIntoTheAppsResponse() {
        DeviceApi devices = RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(DeviceApi.class);
        // The catalogue comes back as a JsonObject, and Gson maps it onto the app's
        // DeviceListResponse. That checks the field names match.
        DeviceListResponse list = new Gson().fromJson(devices.getDeviceList().blockingFirst(), DeviceListResponse.class);
        assertEquals("1", list.getStatus());
        // At least four devices are expected, with "HL158HCBLE" listed first.
        assertTrue(list.getData().size() >= 4);
        assertEquals("HL158HCBLE", list.getData().get(0).getDeviceSlug());
    }
}
