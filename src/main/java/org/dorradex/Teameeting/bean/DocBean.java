/*
 * Gson fills this reply by field name: code is the result and file_list the files, each with its
 * id, name and meeting id.
 */
package org.dorradex.Teameeting.bean;

import java.util.List;

/**
 * Reply carrying the user's files that can be shared onto the whiteboard.
 */
public class DocBean {

    private int code;
    private List<FileListBean> file_list;

    public int getCode() {
        return code;
    }

    /**
     * Null when the reply has no file_list key, since Gson leaves missing fields unset.
     */
    public List<FileListBean> getFile_list() {
        return file_list;
    }

    public static class FileListBean {

        private String fileid;
        private String file_name;
        private String file_meetingid;

        public String getFileid() {
            return fileid;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_meetingid() {
            return file_meetingid;
        }
    }
}
