package com.rensafen.r2w.scheduler.jobs.ldapsynchjob;

import java.util.List;

// The List Utility class contains some simple methods that support classes
// that focus on the collection processing for the LDAP Synchronize task.
class ListUtil {

    /**
     * Treats a null list like an empty one, so callers need no separate null check on LDAP search
     * results.
     */
    static boolean isEmpty(List list) {
        return (list == null || list.size() == 0);
    }

    static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }

}
