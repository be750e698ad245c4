package dormerix.system;

import java.io.InputStream;

public final class ResourceLoader
{
    // a resource of the jar, or null when there is none
    public static InputStream open(String path)
    {
        return ResourceLoader.class.getResourceAsStream(path);
    }
}
