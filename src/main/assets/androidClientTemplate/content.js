// Article page of the app's template: shows articleJson (written by the app into articleJson.js)
// and answers the calls the app makes (loadImg, changeFontSize, changeFontSize_base, changeFontName).
var step = 0;
window.onload = function() {
	var a = articleJson, body = a.content || '', groups = a.images || [];
	for (var g = 0; g < groups.length; g++) {
		var html = '', imgs = groups[g].imagearray || [];
		for (var i = 0; i < imgs.length; i++)
			html += '<a href="image:///' + imgs[i].imageUrl + '"><img data-url="' + imgs[i].imageUrl + '" src="' + imgs[i].imageUrl + '"></a>';
		body = body.indexOf(groups[g].ref) >= 0 ? body.replace(groups[g].ref, html) : body + html;
	}
	document.getElementById('title').innerHTML = a.title || '';
	document.getElementById('time').innerHTML = (a.publishtime || '') + ' ' + (a.colName || '');
	var vs = a.videos && a.videos[0] ? a.videos[0].videoarray || [] : [];
	for (var v = 0; v < vs.length; v++) body += '<p><a href="video:///' + vs[v].videoUrl + '">&#9654; ' + (vs[v].title || '') + '</a></p>';
	if (a.author) document.getElementById('author').innerHTML = '<a href="showauthorlist://">' + a.author.name + '</a> <a id="follow" href="relatedauthor://">+关注</a>';
	document.getElementById('content').innerHTML = body;
};
// the app's follow state of the article's reporter: 1 followed, 0 not
function changeFollowImg(n) { var f = document.getElementById('follow'); if (f) f.innerHTML = n == 1 ? '已关注' : '+关注'; }
function loadImg(remote, local) {
	var imgs = document.getElementsByTagName('img');
	for (var i = 0; i < imgs.length; i++)
		if (imgs[i].getAttribute('data-url') == remote) imgs[i].src = local;
}
function changeFontSize_base(s) { step = +s; document.body.style.fontSize = (16 + step) + 'px'; }
function changeFontSize(d) { changeFontSize_base(step + +d); }
function changeFontName(name) { document.body.style.fontFamily = name; }
