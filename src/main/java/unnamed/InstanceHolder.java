/*
 * Keeps one lazily created shared instance; after clearInstance, the next getInstance call builds
 * a fresh one.
 */
package unnamed;

public final class InstanceHolder 
{
	private static InstanceHolder instance;
	
	private InstanceHolder()
	{
		
	}
	
	public static InstanceHolder getInstance()
	{
		if(instance == null)
		{
			instance = new InstanceHolder();
		}
		
		return instance;
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
}
