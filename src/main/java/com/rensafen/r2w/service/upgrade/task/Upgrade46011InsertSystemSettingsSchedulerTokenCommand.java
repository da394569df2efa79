/*
 * Stores a freshly generated random scheduler token in systemsettings under
 * 'r2w.client.scheduling.token'; the insert happens in executeOverCatalogs.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;

import java.security.SecureRandom;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class Upgrade46011InsertSystemSettingsSchedulerTokenCommand extends AbstractUpgradeTask.AbstractCommand
{
    Upgrade46011InsertSystemSettingsSchedulerTokenCommand()
    {
        super(false);
    }

    @Override
    public boolean execute(R2WConnection connection)
    {
        // Returns false without touching the connection.
        return false;
    }

    @Override
    public boolean executeOverCatalogs(R2WConnection connection, Set<Integer> catalogIds)
    {
        // 128 bytes from SecureRandom give 1024 random bits. The URL-safe Base64 form without
        // padding is 171 characters of letters, digits, '-' and '_', so it holds no quote that
        // would end the SQL literal.
        byte[] byteArray = new byte[128];
        new SecureRandom().nextBytes(byteArray);

        String token = Base64.encodeBase64URLSafeString(byteArray);

        String sqlString = "insert into systemsettings (name, value) VALUES ('r2w.client.scheduling.token', '" + token + "')";

        return execute(connection, sqlString);
    }

    @Override
    public String debugString()
    {
        return getClass().toString() + " - inserts random token into systemsettings for scheduler";

    }
}
