package org.jpedal.parser;

import org.jpedal.io.ObjectStore;
import org.jpedal.objects.raw.PdfObject;

public class ObjectDecoder extends BaseStreamDecoder {

    private final static String[] errorMessages;

    static {
        String[] encoded = {"\u001bZ\nU)9^\u001dD)\"K\u001dWl", "\u0014I\u000e[{q_\u0019Wf5R\u0012S)7T\u000eY3q"};

        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = decode(encoded[i]);
        }

        errorMessages = encoded;
    }

    /**
     * reverses the XOR applied to the stored strings
     */
    private static String decode(String value) {

        char[] chars = value.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    ObjectDecoder(ObjectStore objectStoreRef) {
        super(objectStoreRef);
    }

    /**
     * for a Form,parse and create all child objects
     */
    public final float pushObject(PdfObject currentForm) {

        try {
            pageState.setActive(true);

            pageState.started = true;
            currentIndex = 0;
            pageSize = new org.jpedal.objects.PageSize(0, 0);

            byte[][] tempStream = null;

            if (currentForm != null) {
                tempStream = currentForm.getByteArrays(1216184967);
                resources = currentForm.getResources();
            }
            byte[] stream;
            if (currentForm == null || tempStream != null) {
                if (cachedData != null) {
                    stream = cachedData;
                } else {
                    stream = currentPdfFile.getObjectReader().readStream(currentForm);
                }
            } else {
                stream = currentPdfFile.readStream(currentForm, true, true, false, false, false, currentForm.getCacheName(currentPdfFile.getObjectReader()));
            }

            if (stream != null && stream.length > 0) {
                hasData = true;

                decodeStream(stream, false);
            }
            pageDecoder.flush();
            return pageState.getHeight();

        } catch (Error e) {

            log.write(errorMessages[1] + e);
            //only selected errors are passed on, otherwise -1 is returned
            if (org.jpedal.external.ErrorSettings.throwErrors) {
                if (e.getMessage() != null) {
                    if (e.getMessage().contains(errorMessages[0])) {
                        throw e;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }

}
