/*
 * Checks that the full-licence trigger answers 1 and passes the licensing message, naming the
 * context user alice, to the notices unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class UnifiedChangeCommonUserTriggersTest extends ServerFixture {

    @Test
    void checkFullLicenseIsRefusedWithTheLicensingMessage() throws Exception {
        assertEquals(1, new UnifiedChangeCommonUserTriggers_mxJPO().checkFullLicense(context, new String[] {"any"}));
        assertEquals(List.of("User alice does not hold the full licence"), context.getNotices());
    }
}
