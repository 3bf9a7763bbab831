package com.fenlebex.hyperspaceLITE;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GL10 renderer: it accepts every call and rasterises nothing.
 * glGenTextures hands out fresh names, and the calls are counted so a test can see what was drawn.
 */
public class Gl
{
	static int calls;
	static int drawElements;
	static int nextTexture = 1;

	static GL10 create()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			calls++;
			String name = method.getName();
			if (name.equals("glDrawElements")) drawElements++;
			if (name.equals("glGenTextures"))
			{
				int n = (Integer) args[0];
				for (int i = 0; i < n; i++)
				{
					if (args[1] instanceof int[]) ((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
					else ((IntBuffer) args[1]).put(nextTexture++);
				}
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			// Calls like glGetString give null, unlike real GL.
			return null;
		});
	}
}
