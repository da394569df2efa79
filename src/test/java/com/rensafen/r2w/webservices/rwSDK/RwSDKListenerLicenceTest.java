package com.rensafen.r2w.webservices.rwSDK;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.services.ws.rwTypes.Member;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * The licence check stays in force: with no licence to be had, a sign-in through the SDK is refused
 * before the member is even looked up.
 */
class RwSDKListenerLicenceTest {

    @Test
    void signInIsRefusedByTheLicenceCheck() {
        RwSDKListener listener = new RwSDKListener();
        AtomicBoolean memberLookedUp = new AtomicBoolean();
        // The stub only records whether a member lookup happened; the listener's field is replaced
        // directly.
        listener.memberService = new MemberService() {
            @Override
            public MemberBO getMember(String memberName, String domain, String catalogName) {
                memberLookedUp.set(true);
                return new MemberBO();
            }
        };
        Member member = new Member();
        member.setId(1);
        member.setName("jsmith");
        member.setCatalogName("Demo");

        // No licence is available in this JVM, so the sign-in must fail without the member service
        // ever being asked.
        assertFalse(listener.authorize(member, "sdk"));
        assertFalse(memberLookedUp.get(), "refused before the member lookup, by the licence check");
    }
}
