/*
 * Offers a static helper that replaces each non-overlapping occurrence of one substring with
 * another, left to right, optionally ignoring case.
 */
package com.melverio.unix.util;

public class FormatUtil
{
    /**
     * Find string OLD and replace it with string NEW
     * Optionally provide case-sensitivity
     * An empty OLD matches nothing, so the line comes back unchanged
     */
    public static String replace(String line, String oldword, String newword, boolean isCaseSensitive)
    {
        // A null line comes back as null.
        if (line == null || oldword.length() == 0) return line;

        String orig;
        StringBuffer sb;
        int start, end;

        orig = line;

        try{
            start = 0;
            end = 0;
            sb = new StringBuffer();

            // Each pass finds the next match at or after start, copies the text before it followed
            // by newword, and moves start past the match. For "a-b-c" with "-" and "+", the passes
            // copy "a+" and "b+", the search then fails, and the tail "c" is added after the loop,
            // giving "a+b+c".
            while (end >= 0 && start <= orig.length())
            {

                if (isCaseSensitive)
                    end = orig.indexOf(oldword, start);
                else
                    end = orig.toUpperCase().indexOf(oldword.toUpperCase(), start);

                if (end >= 0)
                {
                    if (end > 0)
                        sb.append(orig.substring(start, end));
                    else
                        line = "";

                    sb.append(newword);
                    start = end + oldword.length();
                }
            }

            if (start <= orig.length())
            {
                sb.append(orig.substring(start, orig.length()));
            }

            line = sb.toString();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return line;
    }
}
