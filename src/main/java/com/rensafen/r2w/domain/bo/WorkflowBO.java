/*
 * Holds the workflow Action enum, which pairs each action with a fixed numeric id from 1 to 4.
 */
package com.rensafen.r2w.domain.bo;

public class WorkflowBO {

    public static enum Action {
        NONE(1),
        COPY_TO_FOLDER(2),
        COPY_TO_WATCH_DIR(3),
        MOVE_TO_FOLDER(4);

        private final int id;

        private Action(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Ids outside 1–4, such as 0 or 5, fall back to NONE rather than null.
         */
        public static Action getAction(int id) {
            if (id == NONE.getId())
                return NONE;
            else if (id == COPY_TO_FOLDER.getId())
                return COPY_TO_FOLDER;
            else if (id == COPY_TO_WATCH_DIR.getId())
                return COPY_TO_WATCH_DIR;
            else if (id == MOVE_TO_FOLDER.getId())
                return MOVE_TO_FOLDER;
            return NONE;
        }
    }
}
