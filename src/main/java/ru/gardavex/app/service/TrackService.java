package ru.gardavex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import ru.gardavex.app.TrackStore;
import ru.gardavex.app.event.device.TracksEvent;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.tracks.GetSlicesRequest;
import ru.gardavex.backend.api.device.tracks.GetSlicesResponse;
import ru.gardavex.backend.api.device.tracks.GetTracksRequest;
import ru.gardavex.backend.api.device.tracks.GetTracksResponse;
import ru.gardavex.backend.api.device.tracks.model.Node;
import ru.gardavex.backend.api.device.tracks.model.ParkingNode;
import ru.gardavex.backend.api.device.tracks.model.Section;
import ru.gardavex.backend.api.device.tracks.model.Slice;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.util.DateUtil;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.core.geo.Distance;
import ru.gardavex.core.geo.DistanceUnit;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.core.geo.GeoUtil;
import ru.gardavex.logger.Log;
import ru.gardavex.settings.SettingsManager;

/**
 * Handles intents one at a time on a worker thread. Every path that fails posts a TracksEvent with
 * null sections, so subscribers always get a reply.
 */
public class TrackService extends IntentService {

	public static final String TAG = TrackService.class.getSimpleName();

	public static final String ACTION_LOAD_TRACKS = "ru.gardavex.app.service.ACTION_LOAD_TRACKS";
	
	public static final String EXTRA_DEVICE_ID = "ru.gardavex.app.service.extra.DEVICE_ID";
	public static final String EXTRA_BEGIN_DATE = "ru.gardavex.app.service.extra.BEGIN_DATE";
	public static final String EXTRA_END_DATE = "ru.gardavex.app.service.extra.END_DATE";

	/**
	 * Recreated on each load, so nodes from earlier requests never carry over.
	 */
	private ArrayList<Node> nodes;
	/**
	 * Sentinel for a missing device id; a real id of -1 would also be treated as missing.
	 */
	private static final long NULL = -1;
	/**
	 * Written by getDurationLongParking and read right after by filterParking when it builds a
	 * ParkingNode. The two calls must stay in that order.
	 */
	private long startPeriod;
	private long endPeriod;

	public TrackService() {
		super(TAG);
	}

	/**
	 * Загружает треки с указанного устройства за период с begin до end.
	 * 
	 * @param context
	 * @param deviceId
	 * @param begin
	 * @param end
	 */
	public static void loadTracks(Context context, Long deviceId, Date begin,
			Date end) {
		// With no context the service cannot start, so an empty result is posted at once.
		if (context == null) {
			EventBus.getDefault().post(new TracksEvent(null));
		} else {
			Intent intent = new Intent(context, TrackService.class);
			intent.setAction(ACTION_LOAD_TRACKS);
			intent.putExtra(EXTRA_DEVICE_ID, deviceId);
			intent.putExtra(EXTRA_BEGIN_DATE, begin);
			intent.putExtra(EXTRA_END_DATE, end);
			context.startService(intent);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {

			// Не забираем слишком много циклов
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

			// A null action throws here and is caught below, which posts an empty result. An
			// unknown action posts nothing.
			switch (intent.getAction()) {
			case ACTION_LOAD_TRACKS:
				Long deviceId = intent.getLongExtra(EXTRA_DEVICE_ID, NULL);
				Date begin = (Date) intent.getSerializableExtra(EXTRA_BEGIN_DATE);
				Date end = (Date) intent.getSerializableExtra(EXTRA_END_DATE);

				// The Long is unboxed, so the value is compared, not the reference.
				if (deviceId == NULL || begin == null || end == null) {
					EventBus.getDefault().post(new TracksEvent(null));
				} else {
					loadTracks(deviceId, begin, end);
				}
				break;
			}

		} catch (Throwable t) {
			Log.e(t);
			EventBus.getDefault().post(new TracksEvent(null));
		}
	}

	/*
	 * Загружает участки маршрута за период и рассылает полученные секции.
	 */
	private void loadTracks(Long deviceId, Date begin, Date end) throws SLException {

		List<Slice> slicesInfo = null;

        // In demo mode the stored slice list is never read, and the request carries null slice
        // info.
        if (!DemoUtil.isDemoMode(this)) {
            slicesInfo = TrackStore.getInstance().getSlicesInfo(begin, end);
        }

		Log.d(TAG, "slicesInfo: "+ slicesInfo);

		GetSlicesRequest slicesRequest = new GetSlicesRequest(deviceId, begin, end, slicesInfo);
		GetSlicesResponse slicesResponse = StarLineAPI.sync().execute(slicesRequest);

		Log.d(TAG, "slicesResponse: "+ slicesResponse);

        if (slicesResponse != null && slicesResponse.getSlices() != null) {

        	nodes = new ArrayList<>();
    		long startLoading = System.currentTimeMillis();
    		
    		for (Slice slice : slicesResponse.getSlices()) {
    			
    			// Skipping slices with a null id or version keeps the int comparisons below from
    			// throwing on unboxing.
    			if (noData(slice)){
    				continue;
    			}

    			Long sliceId = slice.getId();
    			Integer sliceVersion = slice.getVersion();
				// Version codes: -2 means remove from the store, -1 means fetch in full, 0 means
				// the stored copy is current, and 1 or more is the server's version.
				if (sliceVersion == -2) {
					TrackStore.getInstance().removeSlice(sliceId);
					continue;
				}
				if (sliceVersion == -1) { // нет участка в хранилище (или по любой причине надо обновить). 
											// С запросом тянем весь.
					Slice fullSlice = loadSlice(deviceId, sliceId, sliceVersion, sliceVersion);
					addSliceNodes(fullSlice, nodes);
					continue;
				}
				if (sliceVersion == 0) { // актуальный участок в хранилище (нет смыла перезагружать)
					continue;
				}
				// (присланная версия с сервера)
				if (sliceVersion >= 1 && checkReadStoragePermission() && checkWriteStoragePermission()) {

					// видим, что участка нет в хранилище, причем версия на которую обновлять участок указана -1, т.е вообще не указывает
					if (!TrackStore.getInstance().hasSlice(sliceId)) {
						// тогда грузим этот участок
						Slice fullSlice = loadSlice(deviceId, sliceId, -1, sliceVersion);
						addSliceNodes(fullSlice, nodes);
						continue;
					}

					// если версия в памяти и версия из БД не совпадает, то грузим участок
					if (!TrackStore.getInstance().hasSlice(sliceId, sliceVersion)) {
						Slice fullSlice = loadSlice(deviceId, sliceId, -1, sliceVersion);
						addSliceNodes(fullSlice, nodes);
						continue;
					}

					// все хорошо, участок уже есть в памяти и только его и выгружаем
					Slice fullSlice = TrackStore.getInstance().getSlice(sliceId);
					addSliceNodes(fullSlice, nodes);

				} else if ((sliceVersion >= 1 && !checkReadStoragePermission())
						|| !checkWriteStoragePermission()) {
					Slice fullSlice = loadSlice(deviceId, sliceId, -1, sliceVersion);
					addSliceNodes(fullSlice, nodes);
				}
    		}

    		// Called even when no slice added nodes; prepareAndNotify then posts an empty result.
    		prepareAndNotify(nodes);

		} else {
			EventBus.getDefault().post(new TracksEvent(null));
		}
	}

    /**
     * Передает прочитанные и отфильтрованные треки. 
     * (Если узлов нет, рассылает событие без данных)
     * 
     * @param nodes
     */
	private void prepareAndNotify(List<Node> nodes) {
		if (nodes != null && nodes.size() > 0) {
			// Nodes without coordinates or a date are dropped first, because sorting and
			// sectioning read those fields.
			filter(nodes);
			Collections.sort(nodes);
			// Depends on nodes being sorted, so section boundaries follow in time order.
			List<Section> sections = createSections(nodes);

			EventBus.getDefault().post(new TracksEvent(sections));
		} else {
			EventBus.getDefault().post(new TracksEvent(null));
		}
	}

	/**
	 * Удаляет все плохие узлы.
	 * 
	 * @param nodes
	 */
	private void filter(List<Node> nodes) {
		if (nodes != null) {
			Iterator<Node> i = nodes.iterator();
			while (i.hasNext()) {
				Node node = i.next();
				if (node == null || node.getLat() == null || node.getLng() == null || node.getDate() == null) {
					i.remove();
				}
			}
		}
	}

	/**
	 * Метод для вида.
	 * 
	 * @param nodes
	 *            все узлы загруженные с сервера
	 * @return разбитые на секции участки
	 */
	private List<Section> createSections(List<Node> nodes) {

		// Rewrites nodes in place: each stop run becomes one averaged node or a ParkingNode.
		// indexOf below therefore finds each parking in this same list.
		List<ParkingNode> parking = filterParking(nodes);
		List<Section> sections = new ArrayList<Section>();

		if (parking != null && parking.size() > 0) {

			ListIterator<ParkingNode> iterator = parking.listIterator();
			ParkingNode node1 = iterator.next();
			// Sections split at parkings, and each parking starts the next section. Example: 10
			// nodes with parkings at 3 and 7 give [0,3), [3,7) and [7,10).
			int index1 = 0;
			int index2 = nodes.indexOf(node1);
			Section section = createSection(nodes, index1, index2);
			if (section != null)
				sections.add(section);

			while (iterator.hasNext()) {
				ParkingNode node2 = iterator.next();
				index1 = index2;
				index2 = nodes.indexOf(node2);
				section = createSection(nodes, index1, index2);
				if (section != null)
					sections.add(section);
			}

			// The tail section runs from the last parking to the end of the list.
			index1 = index2;
			index2 = nodes.size();
			section = createSection(nodes, index1, index2);
			if (section != null)
				sections.add(section);

		} else {
			// With no parkings, the whole rewritten list forms one section.
			Section section = new Section("участок", pathLength(nodes), nodes);
			sections.add(section);
		}
		return sections;
	}

	/**
	 * Returns null for an empty or reversed range, or when the parking was not found (e == -1).
	 * The section holds a subList view, so nodes must not change structurally afterwards.
	 */
	private Section createSection(List<Node> nodes, int f, int e) {
		Section result = null;
		if (e != -1 && e > f) {
			List<Node> sectionNodes = nodes.subList(f, e);
			result = new Section("участок", pathLength(sectionNodes), sectionNodes);
		}
		return result;
	}

	/**
	 * Вычисляет длину пути.
	 * 
	 * @param nodes
	 * @return
	 */
	private double pathLength(List<Node> nodes) {
		// Adds up the distances between consecutive nodes, in km. Fewer than two nodes give 0.
		Distance distance = new Distance(0, DistanceUnit.KILOMETER);
		if (nodes != null) {
			Node node1 = null;
			for (Node node2 : nodes) {
				if (node1 != null) {
					GeoCoordinate geo1 = new GeoCoordinate(node1.getLat(), node1.getLng());
					GeoCoordinate geo2 = new GeoCoordinate(node2.getLat(), node2.getLng());
					Distance buf = GeoUtil.distance(geo1, geo2, DistanceUnit.KILOMETER);
					distance.add(buf);
				}
				node1 = node2;
			}
		}
		
		return distance.toKilometers();
	}

	/**
	 * Помещает узлы слайса в воспринимаемый список.
	 * 
	 * @param slice
	 * @param result
	 */
	private void addSliceNodes(Slice slice, List<Node> result) {
		// A null slice, for example from a failed load, adds no nodes.
		if (slice != null) {
			if (slice.getNodes() != null && slice.getNodes().size() > 0) {
				result.addAll(slice.getNodes());
			}
		}
	}

	/**
	 * Метод загружает с сервера trailID-участок.
	 * 
	 * @param trailId
	 *            ид элемента
	 * @param saveVersion
	 *            версия клиентского фрагмента в кэше
	 * @param version
	 *            версия возвращенная сервером
	 * @return участок
	 * @throws SLException
	 */
	private Slice loadSlice(Long deviceId, Long trailId, Integer saveVersion, Integer version) throws SLException {
		GetTracksRequest.Data data = new GetTracksRequest.Data(trailId, saveVersion, version);
		GetTracksRequest request = new GetTracksRequest(deviceId, data);
		GetTracksResponse response = StarLineAPI.sync().execute(request);
		
		Slice slice = null; 
		// Only the first returned slice is used. An empty response gives null.
		if (response != null && response.getSlices() != null && response.getSlices().size() != 0) {
			
			if (!DemoUtil.isDemoMode(this)) {
				for (Slice i :response.getSlices()) {
					System.out.println("!.!.! slice {id:"+ i.getId() +", begin:" + i.getBeginTime() +", end:"+ i.getEndTime());
				}
			}

			slice = response.getSlices().get(0);
		}

		return slice;
	}
	
	/**
	 * Метод для определения отсутствия данных в описании участка.
	 * @param sliceBrief описание слайса
	 * @return <code>true</code> если данные отсутствуют
	 */
	private boolean noData(Slice sliceBrief){
		return (sliceBrief == null || sliceBrief.getId() == null || sliceBrief.getVersion() == null);
	}	
	
	/**
	 * Метод для определения наличия данных в описании участка.
	 * @param sliceBrief описание слайса
	 * @return <code>true</code> если данные наличесвуют
	 */
	private boolean hasData(Slice sliceBrief){
		return (sliceBrief != null && sliceBrief.getId() != null && sliceBrief.getVersion() != null);
	}	

	/**
	 * Находит парковки.
	 * 
	 * @param result
	 * @return parkings - значимые паркинги
	 */
	private List<ParkingNode> filterParking(List<Node> result) {
		// Returns null for null or empty input, otherwise a list that may be empty.
		List<ParkingNode> parkings = null;
		if (result != null && result.size() != 0) {
			
			//результирующий список для узлов
			List<Node> resultBuf = new ArrayList<Node>();
			//список сомнительных точек
			List<Node> suspectParkings = new ArrayList<Node>();
			//список значимых паркингов
			parkings = new ArrayList<ParkingNode>(); 
			ParkingNode parking;
			
			for (Node node : result) {
				if (node != null && node.getLat() != null && node.getLng() != null) {
					//1) если в данном узле stop, следовательно мы здесь стоим и добавляем его к списку "сомнительные точки"
					if (node.getSpeed() == null || node.getSpeed() == 0) {
						suspectParkings.add(node);
					} else {
						//2) 	если список "сомнительные точки" не пустой, следовательно мы здесь приехали в точку,
						//		выстраиваем последовательность <точка перед stop, STOP, точка после stop>
						//	 	для этого добавляем данные точки в список <b>resultBuf</b> для дальнейшего выстраивания "ноги" (лучи)
						Node lastWithAvgCoordinate = getLastWithAvgCoord(suspectParkings);
						if (lastWithAvgCoordinate != null) {
							
							//воравляем и добавляем последнюю обычную (не stop) точку
							Node lastWithCoordinate = getLast(resultBuf);
							//3) если данная остановка оказалась "значимой", то создаем новую "парковку" 
							//	и добавляем к списку значимых парковок и списку резульутирующих, иначе только в результитрующий список
							if (getDurationLongParking(suspectParkings, lastWithCoordinate, node) != 0) {
								// The parking is dated by the first moving node after the stop.
								parking = new ParkingNode(lastWithAvgCoordinate, node.getDate());
								parking.setDuration(getDurationLongParking(suspectParkings, lastWithCoordinate, node));
								parking.setStartPeriod(getStartPeriod());
								parking.setEndPeriod(getEndPeriod());
								
								resultBuf.add(parking);
								parkings.add(parking);
							} else {
								resultBuf.add(lastWithAvgCoordinate);
							}
						}
						//	4) добавляем узел с координатой и очищаем список с данными о точках паркинга
						resultBuf.add(node);
						suspectParkings.clear();
					}
				}
			}
			
			//5) если "сомнительные точки" остались, то считаем остановку завершенной и ноги нам не нужны, 
			//	в итоге просто добавим этот узел в список результирующий списк с "либо усредненными точками"
			if (suspectParkings.size() > 0) {
				Node lastWithAvgCoordinate = getLastWithAvgCoord(suspectParkings);
				resultBuf.add(lastWithAvgCoordinate);
				suspectParkings.clear();
			}
			
			// Changes the caller's list in place.
			result.clear();
			result.addAll(resultBuf);
		}
		
		return parkings;
	}

	/**
	 * Вычисляет длительность парковки и определяет временные периоды. 
	 * Если парковка длиннее заданного порога, то возвращается продолжительность в минутах.
	 * 
	 * @param suspectParkings
	 * @param lastWithCoordinate
	 * @param node
	 * @return
	 */
	private int getDurationLongParking(List<Node> suspectParkings, Node lastWithCoordinate, Node node) {
		//длительность иторвала нестояния в минутах
		int dur = SettingsManager.getParkingTime(getApplicationContext())[1];
		// первый сомнительный период
		Node first = getFirst(suspectParkings);
		// последний сомнительный период
		Node last = getLast(suspectParkings);
		
		//первый в тройке(-1)
		if (hasEnoughTimeGap(first, last, dur)) {
			// Windows are tried in order: the stop run alone, then first stop to departure, then
			// the previous moving point to the last stop. Example: stops at 10:00 and 10:25 with a
			// 20-minute limit give 25.
			setStartPeriod(first.getDate().getTime());
			setEndPeriod(last.getDate().getTime());
			// Integer minutes, truncated: 90,000 ms gives 1.
			return (int) ((last.getDate().getTime() - first.getDate().getTime()) / 60000); 
		//тройка посередине
		} else if (hasEnoughTimeGap(first, node, dur)) {
			setStartPeriod(first.getDate().getTime());
			setEndPeriod(node.getDate().getTime());
			return (int) ((node.getDate().getTime() - first.getDate().getTime()) / 60000); 
		//тройка в конце (-1)
		} else if (hasEnoughTimeGap(lastWithCoordinate, last, dur)) {
			setStartPeriod(lastWithCoordinate.getDate().getTime());
			setEndPeriod(last.getDate().getTime());
			return (int) ((last.getDate().getTime() - lastWithCoordinate.getDate().getTime()) / 60000); 
		} else {
			return 0;
		}
	}

	/**
	 * Возвращает значение времени начала парковки в миллисекундах.
	 * 
	 * @return значение времени начала парковки
	 */
	public long getStartPeriod() {
		return startPeriod;
	}

	public void setStartPeriod(long startPeriod) {
		this.startPeriod = startPeriod;
	}

	/**
	 * Возвращает значение времени конца парковки в миллисекундах.
	 * 
	 * @return значение времени конца парковки
	 */
	public long getEndPeriod() {
		return endPeriod;
	}

	public void setEndPeriod(long endPeriod) {
		this.endPeriod = endPeriod;
	}

	/**
	 * Метод для определения превышение граничого значения между датами
	 * в минутах.
	 * 
	 * @param start дата начала периода
	 * @param end дата окончания периода
	 * @param lim значение границы
	 * @return <code>true</code>в случае превышения порога
	 */
	private boolean hasEnoughTimeGap(Node start, Node end, int lim) {
		// A null end of the window never counts as a gap. The limit must be strictly exceeded.
		if (start != null && end != null) {
			long res = DateUtil.diff(start.getDate(), end.getDate(), TimeUnit.MINUTES);
			
			if (res > lim) return true;
		}
		return false;
	}

	private Node getFirst(List<Node> result) {
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	private Node getLast(List<Node> result) {
		if (result != null && result.size() > 0) {
			return result.get(result.size() - 1);
		}
		return null;
	}

	/**
	 * Возвращает элемент списка с усредненной координатой.
	 * 
	 * @param list
	 * @return node
	 */
	private Node getLastWithAvgCoord(List<Node> list) {
		Node node = getLast(list);
		Node avgNode = average(list);
		if (node != null && avgNode != null) {
			// Coordinates are averaged, but the date, speed and speed index come from the last
			// stop point.
			avgNode = new Node(avgNode.getLat(), avgNode.getLng(), node.getDate(), node.getSpeed(), node.getSpeedIndex());
		} else {
			avgNode = null;
		}
		return avgNode;
	}

	/**
	 * Вычисляет узел с усредненными значениями полей.
	 * 
	 * @param result список узлов
	 * @return усредненный узел
	 */
	private Node average(List<Node> result) {

		Node averageNode = null;
		if (result != null && result.size() != 0) {
			// A single node is returned as is, not copied.
			if (result.size() == 1) {// для одного
				averageNode = result.get(0);
			} else {
				int count = result.size();
				double lat = 0;
				double lng = 0;
				long date = 0;
				int speed = 0;
				int speedIndex = 0;
				for (Node node : result) {
					if (node == null) {
						// Null entries shrink the divisor. A null field inside a node adds 0 but
						// still counts. Example: lats 55.0 and 55.2 average to 55.1.
						count--;
						continue;
					}
					
					if (node.getLat() != null) lat += node.getLat();
					if (node.getLng() != null) lng += node.getLng();
					if (node.getDate() != null) {
						date += node.getDate().getTime();
					} 
					if (node.getSpeed() != null) speed += node.getSpeed();
					if (node.getSpeedIndex() != null) speedIndex += node.getSpeedIndex();
				}

				if (count < 1) return null;
				
				double denominator = count;
				lat = lat / denominator;
				lng = lng / denominator;
				date = (long) (date / denominator);
				// Speed is truncated, while the speed index below is rounded.
				speed = (int) (speed / denominator);
				speedIndex = (int) Math.round(speedIndex / denominator);
				averageNode = new Node(lat, lng, new Date(date), speed, speedIndex);
			}
		}

		return averageNode;
	}

	/**
	 * Проверка разрешения на чтение данных (для сохранения треков).
	 *
	 * @return true=доступ на чтение есть, false=доступа на чтение нет
	 */
	private boolean checkReadStoragePermission() {
		String permission = "android.permission.READ_EXTERNAL_STORAGE";
		// Inside onHandleIntent there is no IPC caller, so this checks the app's own grant.
		int res = checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Проверка разрешения на запись данных (для сохранения треков).
	 *
	 * @return true=доступ на запись есть, false=доступа на запись нет
	 */
	private boolean checkWriteStoragePermission() {
		String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		int res = checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}
}
