/*
 * Plain unit tests of OrgDao and UserDao parsing, with no Android runtime. Image JSON, whether a
 * bare array or an object with w, h and u, maps to a fixed-length URL array. A non-JSON
 * organisation answer gives an empty record, and a user's avatar keeps four URL slots.
 */
package com.obveren.topfit.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.UserBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.dao.organization.OrgDao;

import org.junit.Test;

/** The image and user parsing that the teacher, organisation and me screens rest on. */
public class DaoTest {

    private static final String FIVE_URLS = "[\"a.png\",\"b.png\",\"c.png\",\"d.png\",\"e.png\"]";

    @Test
    public void imagesKeepTheirFirstSlotsWhateverTheirShapeOrLength() {
        OrgDao dao = new OrgDao();
        // A bare array of five URLs is accepted too; only the first three survive, so organisation
        // images have three slots.
        assertArrayEquals(new String[]{"a.png", "b.png", "c.png"}, dao.getImageBean(FIVE_URLS).getU());
        ImageBean compact = dao.getImageBean("{\"w\":640,\"h\":360,\"u\":" + FIVE_URLS + "}");
        assertArrayEquals(new String[]{"a.png", "b.png", "c.png"}, compact.getU());
        ImageBean spaced = dao.getImageBean("{\"w\": 640, \"h\": 360, \"u\": [\"a.png\", \"b.png\"]}");
        // Two URLs with spaces after the separators fill two slots and leave the third null, so
        // the length stays three.
        assertArrayEquals(new String[]{"a.png", "b.png", null}, spaced.getU());
    }

    @Test
    public void orgInfoThatIsNotJsonGivesAnEmptyRecord() {
        OrganizationResult org = new OrgDao().getOrgInfo("<html>502</html>");
        assertEquals("", org.getName());
        // The empty record still carries an avatar object, so getAvatar() is not null although its
        // URL array is.
        assertNull(org.getAvatar().getU());
    }

    @Test
    public void userAvatarKeepsFourUrls() {
        UserBean user = new UserDao().getUserInfo("{\"user\":{\"id\":\"7\",\"name\":\"张三\","
                + "\"avatar\":{\"w\":200,\"h\":200,\"u\":" + FIVE_URLS + "}}}").getUser();
        assertEquals("张三", user.getName());
        // Five avatar URLs on a user keep four, one slot more than organisation images.
        assertArrayEquals(new String[]{"a.png", "b.png", "c.png", "d.png"}, user.getAvatar().getU());
    }
}
