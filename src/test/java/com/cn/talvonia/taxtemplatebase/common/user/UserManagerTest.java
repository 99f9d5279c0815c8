/*
 * Checks that UserManager keeps login, company list, current company and logout across a simulated
 * restart. restart drops the singleton and registers the test's bean subclasses, so each fresh
 * manager has to rebuild its state from storage into Account and Company objects before the
 * getters read it back.
 */
package com.cn.talvonia.taxtemplatebase.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.baseframework.base.BaseApplication;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserManagerTest {

    /**
     * Only id and token are stored per object; the username is derived from the id, so 'u1' reads
     * back as 'name-u1'.
     */
    public static class Account extends AccountBean {
        String id, token;
        Account(String id, String token) { this.id = id; this.token = token; }
        public String getId() { return id; }
        public String getToken() { return token; }
        public String getUsername() { return "name-" + id; }
        public String getName() { return null; }
        public String getUserType() { return "1"; }
        public String getLoginType() { return "1"; }
    }

    /**
     * The name derives from the id, which lets the test check restored order: entry 0 of c1, c2
     * reads 'company c1'.
     */
    public static class Company extends CompanyBean {
        String companyId;
        Company(String companyId) { this.companyId = companyId; }
        public String getCompanyId() { return companyId; }
        public String getCompanyName() { return "company " + companyId; }
    }

    /** A new start of the app: UserManager begins empty and the application sets the bean classes again. */
    private static UserManager restart() {
        // Clearing the private field makes the next getInstance build a new manager, so nothing
        // carries over in memory.
        ReflectionHelpers.setStaticField(UserManager.class, "mInstance", null);
        UserManager manager = UserManager.getInstance();
        manager.setDefaultAccoutBean(Account.class);
        manager.setDefaultCompamyBean(Company.class);
        return manager;
    }

    @Test
    public void loginCompaniesAndLogoutSurviveRestart() {
        UserManager manager = restart();
        assertFalse(manager.isLoginStatus());
        manager.setLogin(new Account("u1", "tk-1"));
        manager.setCompanyList(Arrays.asList(new Company("c1"), new Company("c2")));
        // A separate object with the same id, so the restored value is compared by id only.
        manager.setCurrentCompany(new Company("c2"));

        manager = restart();
        assertTrue(manager.isLoginStatus());
        assertEquals("tk-1", manager.getToken());
        assertEquals("u1", manager.getCurrentUser().getId());
        assertEquals("name-u1", manager.getAccountInfo().getUsername());
        assertEquals("c2", manager.getCurrentCompany().getCompanyId());
        List<Company> companies = manager.getCompanyList();
        assertEquals(2, companies.size());
        assertEquals("company c1", companies.get(0).getCompanyName());

        // Logout is checked across a restart too: session fields come back null while the last
        // login name is kept.
        manager.setLogout();
        manager = restart();
        assertFalse(manager.isLoginStatus());
        assertNull(manager.getToken());
        assertNull(manager.getCurrentCompany());
        assertNull(manager.getCompanyList());
        assertEquals("name-u1", manager.getLatestUserLoginName());
    }
}
