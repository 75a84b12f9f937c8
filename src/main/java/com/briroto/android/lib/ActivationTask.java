/*
 * Runnable that, only while the Briroto instance is started, clears its pending background-stop
 * task reference and applies an inactive state.
 */
package com.briroto.android.lib;

/*
 * ActivationTask.
 *
 * Internal use only.
 */
class ActivationTask implements Runnable
{
	public ActivationTask(final BrirotoImpl briroto)
	{
		m_briroto = briroto;
	}

	// Runnable
	@Override
	public void run()
	{
		if (m_briroto.isStarted())
		{
			m_briroto.backgroundStopTask = null;
			m_briroto.applyActiveState(false);
		}
	}

	private BrirotoImpl m_briroto;
}
