/*
 * Reads a font-family XML resource into one of two results. If the family names a provider
 * authority, package and query, the result is a provider request. Otherwise it is a list of local
 * font entries taken from the family's font children. The pull parser only moves forward: parse
 * finds the root tag, the family parser reads attributes through a TypedArray before consuming
 * children, and skipElement discards any subtree that is not handled. Certificate arrays
 * referenced by the family are loaded and Base64-decoded into byte arrays.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser
{
    /**
     * Result for a family served by a font provider. It holds the request plus the fetch strategy
     * and timeout read from the XML, which default to 1 and 500.
     */
    public static final class ProviderResult implements FontFamilyResult
    {

        private final FontProviderRequest request;
        private final int fetchStrategy;
        private final int timeout;

        public int getFetchStrategy()
        {
            return fetchStrategy;
        }

        public FontProviderRequest getRequest()
        {
            return request;
        }

        public int getTimeout()
        {
            return timeout;
        }

        public ProviderResult(FontProviderRequest providerRequest, int i, int j)
        {
            request = providerRequest;
            fetchStrategy = i;
            timeout = j;
        }
    }

    /**
     * Result for a family listing local fonts, with one FontFile per font child in document order.
     */
    public static final class FontFileFamily
        implements FontFamilyResult
    {

        private final FontFile files[];

        public FontFile[] getFiles()
        {
            return files;
        }

        public FontFileFamily(FontFile afontfile[])
        {
            files = afontfile;
        }
    }

    /**
     * Holds one font child's attributes: the font attribute's string form as file name, weight,
     * italic flag, variation settings, TTC index, and the font resource id (0 when the attribute
     * is not a reference).
     */
    public static final class FontFile
    {

        private final String fileName;
        private int weight;
        private boolean italic;
        private String variationSettings;
        private int ttcIndex;
        private int resourceId;

        public String getFileName()
        {
            return fileName;
        }

        public int getResourceId()
        {
            return resourceId;
        }

        public int getTtcIndex()
        {
            return ttcIndex;
        }

        public String getVariationSettings()
        {
            return variationSettings;
        }

        public int getWeight()
        {
            return weight;
        }

        public boolean isItalic()
        {
            return italic;
        }

        public FontFile(String s, int i, boolean flag, String s1, int j, int k)
        {
            fileName = s;
            weight = i;
            italic = flag;
            variationSettings = s1;
            ttcIndex = j;
            resourceId = k;
        }
    }

    /**
     * Marker type shared by both result kinds. It declares no methods, so the data lives on the
     * concrete class.
     */
    public interface FontFamilyResult
    {
    }


    /**
     * Skips events until the first START_TAG (2) or END_DOCUMENT (1). Reaching the document end
     * first means there is no root element, which is reported as an XmlPullParserException.
     */
    public static FontFamilyResult parse(XmlPullParser xmlpullparser, Resources resources)
        throws XmlPullParserException, IOException
    {
        int i;
        do
        {
            i = xmlpullparser.next();
        } while(i != 2 && i != 1);
        if(i != 2)
        {
            throw new XmlPullParserException("No start tag found");
        } else
        {
            return parseFontFamily(xmlpullparser, resources);
        }
    }

    private static FontFamilyResult parseFontFamily(XmlPullParser xmlpullparser, Resources resources)
        throws XmlPullParserException, IOException
    {
        // require throws unless the parser is on a START_TAG named font-family, so any other root
        // element fails here.
        xmlpullparser.require(2, null, "font-family");
        if(xmlpullparser.getName().equals("font-family"))
        {
            return parseFamilyBody(xmlpullparser, resources);
        } else
        {
            skipElement(xmlpullparser);
            return null;
        }
    }

    private static FontFamilyResult parseFamilyBody(XmlPullParser xmlpullparser, Resources resources)
        throws XmlPullParserException, IOException
    {
        // The attribute set reads from the parser's current tag, so the family's attributes must
        // be read before next() moves the parser on.
        TypedArray typedarray = resources.obtainAttributes(Xml.asAttributeSet(xmlpullparser), R.styleable.FontFamily);
        String s = typedarray.getString(R.styleable.FontFamily_fontProviderAuthority);
        String s1 = typedarray.getString(R.styleable.FontFamily_fontProviderPackage);
        String s2 = typedarray.getString(R.styleable.FontFamily_fontProviderQuery);
        int i = typedarray.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Defaults when absent: fetch strategy 1 and timeout 500. The certificates id defaults to
        // 0, which loadCertificates turns into an empty list.
        int j = typedarray.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int k = typedarray.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        typedarray.recycle();
        // A provider result needs all three of authority, package and query. If any is missing,
        // the other provider attributes are ignored and the font children are read instead.
        if(s != null && s1 != null && s2 != null)
        {
            // Consumes the family's child elements up to its END_TAG (3), so the parser finishes
            // on the family's end.
            while(xmlpullparser.next() != 3)
            {
                skipElement(xmlpullparser);
            }
            return new ProviderResult(new FontProviderRequest(s, s1, s2, loadCertificates(resources, i)), j, k);
        }
        ArrayList arraylist = new ArrayList();
        do
        {
            // The loop ends at the family's END_TAG. Non-tag events such as text are passed over,
            // and tags other than font are skipped along with their contents.
            if(xmlpullparser.next() == 3)
            {
                break;
            }
            if(xmlpullparser.getEventType() == 2)
            {
                if(xmlpullparser.getName().equals("font"))
                {
                    arraylist.add(parseFont(xmlpullparser, resources));
                } else
                {
                    skipElement(xmlpullparser);
                }
            }
        } while(true);
        // A family with no font children yields null rather than an empty family.
        if(arraylist.isEmpty())
        {
            return null;
        } else
        {
            return new FontFileFamily((FontFile[])arraylist.toArray(new FontFile[arraylist.size()]));
        }
    }

    private static FontFile parseFont(XmlPullParser xmlpullparser, Resources resources)
        throws XmlPullParserException, IOException
    {
        TypedArray typedarray = resources.obtainAttributes(Xml.asAttributeSet(xmlpullparser), R.styleable.FontFamilyFont);
        int i;
        boolean flag;
        int j;
        int k;
        int l;
        String s;
        // Each attribute prefers the app-namespace form and falls back to the android: form when
        // that is absent.
        if(typedarray.hasValue(R.styleable.FontFamilyFont_fontWeight))
        {
            k = R.styleable.FontFamilyFont_fontWeight;
        } else
        {
            k = R.styleable.FontFamilyFont_android_fontWeight;
        }
        // Weight defaults to 400 when neither form is set.
        i = typedarray.getInt(k, 400);
        if(typedarray.hasValue(R.styleable.FontFamilyFont_fontStyle))
        {
            k = R.styleable.FontFamilyFont_fontStyle;
        } else
        {
            k = R.styleable.FontFamilyFont_android_fontStyle;
        }
        // A style value of 1 marks italic. Absence or any other value reads as upright.
        flag = 1 == typedarray.getInt(k, 0);
        if(typedarray.hasValue(R.styleable.FontFamilyFont_ttcIndex))
        {
            k = R.styleable.FontFamilyFont_ttcIndex;
        } else
        {
            k = R.styleable.FontFamilyFont_android_ttcIndex;
        }
        if(typedarray.hasValue(R.styleable.FontFamilyFont_fontVariationSettings))
        {
            l = R.styleable.FontFamilyFont_fontVariationSettings;
        } else
        {
            l = R.styleable.FontFamilyFont_android_fontVariationSettings;
        }
        s = typedarray.getString(l);
        // The TTC index defaults to 0.
        j = typedarray.getInt(k, 0);
        if(typedarray.hasValue(R.styleable.FontFamilyFont_font))
        {
            k = R.styleable.FontFamilyFont_font;
        } else
        {
            k = R.styleable.FontFamilyFont_android_font;
        }
        // The same attribute supplies both the resource id (0 if it is not a reference) and its
        // string form, which becomes the file name.
        l = typedarray.getResourceId(k, 0);
        String s1 = typedarray.getString(k);
        typedarray.recycle();
        // Consumes anything nested in the font tag up to its END_TAG.
        while(xmlpullparser.next() != 3)
        {
            skipElement(xmlpullparser);
        }
        return new FontFile(s1, i, flag, s, j, l);
    }

    /**
     * On API 21 and later, TypedArray.getType reports the entry type. Earlier versions read the
     * type from a TypedValue filled by getValue.
     */
    private static int getAttributeType(TypedArray typedarray, int i)
    {
        if(Build.VERSION.SDK_INT >= 21)
        {
            return typedarray.getType(i);
        } else
        {
            TypedValue typedvalue = new TypedValue();
            typedarray.getValue(i, typedvalue);
            return typedvalue.type;
        }
    }

    /**
     * Loads certificate byte arrays from an array resource. An id of 0 or an empty array gives an
     * empty list.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int i)
    {
        if(i == 0)
        {
            return Collections.emptyList();
        }
        TypedArray typedarray = resources.obtainTypedArray(i);
        List<List<byte[]>> list;
        try
        {
            if(typedarray.length() != 0)
            {
                list = new ArrayList<>();
                // Type 1 is TypedValue.TYPE_REFERENCE. When the first entry is a reference, the
                // resource is an array of string-array ids, giving one certificate list per
                // non-zero id. Otherwise the resource itself is read as a single string array.
                if(getAttributeType(typedarray, 0) == 1)
                {
                    for(int j = 0; j < typedarray.length(); j++)
                    {
                        i = typedarray.getResourceId(j, 0);
                        if(i != 0)
                        {
                            list.add(decodeCertificates(resources.getStringArray(i)));
                        }
                    }

                } else
                {
                    list.add(decodeCertificates(resources.getStringArray(i)));
                }
            } else
            {
                return Collections.emptyList();
            }
        }
        finally
        {
            // Recycled in finally, so an exception while decoding still releases the TypedArray.
            typedarray.recycle();
        }
        return list;
    }

    private static List<byte[]> decodeCertificates(String values[])
    {
        ArrayList<byte[]> arraylist = new ArrayList<>();
        int j = values.length;
        for(int i = 0; i < j; i++)
        {
            // Flag 0 is Base64.DEFAULT. A malformed string makes decode throw
            // IllegalArgumentException, which propagates to the caller.
            arraylist.add(Base64.decode(values[i], 0));
        }

        return arraylist;
    }

    /**
     * Must be called with the parser on a START_TAG. Depth starts at 1, rises on each nested start
     * tag and falls on each end tag, and the method returns on the matching END_TAG. Example: for
     * <a><b/></a> starting at a, b's start gives 2, b's end gives 1 and a's end gives 0.
     */
    private static void skipElement(XmlPullParser xmlpullparser)
        throws XmlPullParserException, IOException
    {
        int j = 1;
        while(j > 0)
        {
            switch(xmlpullparser.next())
            {
            case 2:
                j++;
                break;

            case 3:
                j--;
                break;
            }
        }
    }

    public FontResourceParser()
    {
    }
}
