/*
 * Checks the buffered id generator against an in-memory H2 table holding one STAGING row. Two
 * generator instances draw one id each, in turn, thirty times. Every id must be new, the smallest
 * must equal the stored value 42, and the connection must be back in auto-commit afterwards.
 */
package com.rensafen.r2w.infrastructure.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Staging and template ids come from the "sequences" table through buffered generators, one per
 * caller: the stored value is the next id to hand out, and no id may be handed out twice.
 */
class R2WSequenceGeneratorTest {

    @Test
    void buffersOfTwoGeneratorsNeverOverlapAndStartAtTheStoredValue() throws Exception {
        // A named in-memory database that exists only while this connection is open, so each run
        // starts with a fresh table.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:sequences")) {
            try (Statement st = con.createStatement()) {
                st.execute("create table sequences (name varchar(25) primary key, value int not null)");
                st.execute("insert into sequences values ('STAGING', 42)");
            }
            R2WSequenceGenerator first = R2WSequenceGenerator.getInstance();
            R2WSequenceGenerator second = R2WSequenceGenerator.getInstance();
            Set<BigInteger> ids = new HashSet<>();
            for (int i = 0; i < 30; i++) {
                // Alternating between the two generators means each one refills its buffer while
                // the other still holds ids, which is where an overlap would show.
                for (R2WSequenceGenerator generator : new R2WSequenceGenerator[] { first, second }) {
                    BigInteger id = (BigInteger) generator
                        .getSequenceValue(con, R2WSequenceGenerator.Sequence.STAGING, 1).next();
                    assertTrue(ids.add(id), "id handed out twice: " + id);
                }
            }
            // The stored value is the next id to hand out, so the first id of all sixty must be
            // 42.
            assertEquals(BigInteger.valueOf(42), Collections.min(ids));
            assertTrue(con.getAutoCommit(), "the caller's auto-commit mode is restored");
        }
    }
}
