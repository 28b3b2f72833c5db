package com.octo.android.robospice.request.springandroid;

import com.octo.android.robospice.request.SpiceRequest;

import org.springframework.web.client.RestTemplate;
import roboguice.util.temp.Ln;

/**
 * A {@link SpiceRequest} that uses a {@link RestTemplate} get a
 * {@link RESULT}.
 * 
 * 
 * @see RestTemplate

 * @param <RESULT>
 */
public abstract class RestRequest<RESULT> extends SpiceRequest<RESULT> {

	/**
	 * Stays null until setRestTemplate is called.
	 */
	private RestTemplate restTemplate;

	/**
	 * Defines a constructor of a {@link RestRequest}.
	 * 
	 * @param clazz
	 *            class of the {@link RESULT} object this class contains.
	 */
	public RestRequest(final Class<RESULT> clazz) {
		super(clazz);
	}

	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	@Override
	public final void cancel() {
		// This marks the request cancelled in the superclass and then only logs a warning. Nothing
		// here stops a RestTemplate call already in progress.
		super.cancel();
		Ln.w(RestRequest.class.getName(), "Cancel can't be invoked directly on " + RestRequest.class.getName()
				+ " requests. You must call SpiceManager.cancelAllRequests().");
	}

}
