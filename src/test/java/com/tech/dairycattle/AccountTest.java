package com.tech.dairycattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tech.dairycattle.activity.DashboardActivity;
import com.tech.dairycattle.utils.SessionManager;

import org.junit.Test;

/** Issue 3: the account jobs against the stand-in server. */
public class AccountTest extends AppTest {

    @Test
    public void logInOpensDashboardWithTokenAndFarm() {
        String id = signUpOwner("secret123");
        DashboardActivity dashboard = login(id, "secret123");
        SessionManager session = new SessionManager(dashboard);
        assertNotNull(session.getUserModel().getAccess_token());
        assertNotNull(session.getUserModel().getFarmId());
        assertEquals(id, session.getUserModel().getLoginId());
    }
}
