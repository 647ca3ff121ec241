/*
 * Holds a reply about a shared document: a status code, a message and one MeetingDocBean. The
 * MeetingDocBean pairs the file's details (FileInfoBean) with a list of converted page images
 * (ImageListBean). Callers read these through plain getters, or use getImageList to get just the
 * page URLs as strings. All fields start at zero or null until their setters run.
 */
package org.dorradex.Teameeting.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareDocInfo {

    private int code;
    private String message;
    /**
     * Null until setMeeting_doc is called. getMeeting_doc returns it unchecked, so a caller must
     * null-check it before reaching file_info or the page list.
     */
    private MeetingDocBean meeting_doc;

    public int getCode() {
        return code;
    }

    public MeetingDocBean getMeeting_doc() {
        return meeting_doc;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMeeting_doc(MeetingDocBean meeting_doc) {
        this.meeting_doc = meeting_doc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class MeetingDocBean {

        private FileInfoBean file_info;
        private List<ImageListBean> image_list;

        public FileInfoBean getFile_info() {
            return file_info;
        }

        /**
         * Builds a new list on every call by walking image_list in index order and taking each
         * entry's convert_page_url. It returns an empty list, never null, when image_list is null
         * or empty. The order follows the list, not convert_page_num. For example, entries with
         * URLs "a" then "b" give ["a", "b"]. A null URL is copied in as null. Changing the
         * returned list does not change image_list.
         */
        public List<String> getImageList() {
            List<String> list = new ArrayList<>();
            if (image_list != null && image_list.size() > 0) {
                for (int i = 0; i < image_list.size(); i++) {
                    list.add(image_list.get(i).getConvert_page_url());
                }
            }
            return list;
        }

        /**
         * Unlike getImageList, this returns the stored list itself. It may be null, and edits to
         * it change this bean.
         */
        public List<ImageListBean> getImage_list() {
            return image_list;
        }

        public void setFile_info(FileInfoBean file_info) {
            this.file_info = file_info;
        }

        public void setImage_list(List<ImageListBean> image_list) {
            this.image_list = image_list;
        }

        public static class FileInfoBean {

            private String file_cloud_url;
            private String file_meetingid;
            private String file_name;
            /**
             * A long here, while the file_size in UploadImageBean is a String. Code that handles
             * both beans has to treat the two differently.
             */
            private long file_size;
            private int file_state;
            private int file_type;
            private String file_url;
            private String fileid;

            public String getFile_cloud_url() {
                return file_cloud_url;
            }

            public String getFile_meetingid() {
                return file_meetingid;
            }

            public String getFile_name() {
                return file_name;
            }

            public long getFile_size() {
                return file_size;
            }

            public int getFile_state() {
                return file_state;
            }

            public int getFile_type() {
                return file_type;
            }

            public String getFile_url() {
                return file_url;
            }

            public String getFileid() {
                return fileid;
            }

            public void setFile_cloud_url(String file_cloud_url) {
                this.file_cloud_url = file_cloud_url;
            }

            public void setFile_meetingid(String file_meetingid) {
                this.file_meetingid = file_meetingid;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public void setFile_size(long file_size) {
                this.file_size = file_size;
            }

            public void setFile_state(int file_state) {
                this.file_state = file_state;
            }

            public void setFile_type(int file_type) {
                this.file_type = file_type;
            }

            public void setFile_url(String file_url) {
                this.file_url = file_url;
            }

            public void setFileid(String fileid) {
                this.fileid = fileid;
            }
        }

        /**
         * One converted page. getImageList reads only convert_page_url from it; convert_page_num
         * and convert_page_cloud_url are only stored and returned.
         */
        public static class ImageListBean {

            private String convert_page_cloud_url;
            private int convert_page_num;
            private String convert_page_url;

            public String getConvert_page_cloud_url() {
                return convert_page_cloud_url;
            }

            public int getConvert_page_num() {
                return convert_page_num;
            }

            public String getConvert_page_url() {
                return convert_page_url;
            }

            public void setConvert_page_cloud_url(String convert_page_cloud_url) {
                this.convert_page_cloud_url = convert_page_cloud_url;
            }

            public void setConvert_page_num(int convert_page_num) {
                this.convert_page_num = convert_page_num;
            }

            public void setConvert_page_url(String convert_page_url) {
                this.convert_page_url = convert_page_url;
            }
        }
    }
}
