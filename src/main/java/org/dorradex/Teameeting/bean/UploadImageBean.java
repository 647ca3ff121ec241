/*
 * Holds the reply to an image upload. It has a status code, a message and a MeetingDocBean with
 * the file's details and its list of converted pages. It has the same layout and getImageList
 * helper as ShareDocInfo. The differences are that FileInfoBean here has no file_cloud_url and
 * stores file_size as a String, and ImageListBean has no cloud URL. Every field is null or zero
 * until its setter is called.
 */
package org.dorradex.Teameeting.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadImageBean {

    private int code;
    private String message;
    /**
     * Null until setMeeting_doc runs, so callers must check it before reading file_info or the
     * pages.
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
         * Copies each page's convert_page_url, in list order, into a fresh list. If image_list is
         * null or empty, the result is an empty list rather than null. Three entries give a
         * three-element list, with any null URL kept as null. The result is detached from
         * image_list.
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
         * The stored list itself, possibly null. Callers wanting only URLs with no null check can
         * use getImageList.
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

            private String file_meetingid;
            private String file_name;
            /**
             * Stored as a String, unlike the long file_size in ShareDocInfo. The getter returns it
             * unparsed, so any numeric use needs a conversion by the caller.
             */
            private String file_size;
            private int file_state;
            private int file_type;
            private String file_url;
            private String fileid;

            public String getFile_meetingid() {
                return file_meetingid;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getFile_size() {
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

            public void setFile_meetingid(String file_meetingid) {
                this.file_meetingid = file_meetingid;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public void setFile_size(String file_size) {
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
         * One converted page: its number and its URL. getImageList uses only the URL, and ordering
         * comes from image_list, not from convert_page_num.
         */
        public static class ImageListBean {

            private int convert_page_num;
            private String convert_page_url;

            public int getConvert_page_num() {
                return convert_page_num;
            }

            public String getConvert_page_url() {
                return convert_page_url;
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
