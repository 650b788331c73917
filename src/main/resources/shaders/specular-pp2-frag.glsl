#version 150
// Specular-pp2: texture times object colour under ambient and light 1, plus a Blinn highlight, per fragment.
in vec3 v_Pos, v_Normal;
in vec2 v_UV;
uniform sampler2D uni_texture0;
uniform vec3 uni_objectColor, uni_ambient, uni_lightVector1, uni_lightColor1, uni_camPosition;
out vec4 out_Color;
void main() {
    vec3 N = normalize(v_Normal), L = normalize(uni_lightVector1);
    vec3 H = normalize(L + normalize(uni_camPosition - v_Pos));
    vec3 c = uni_objectColor * (uni_ambient + uni_lightColor1 * max(dot(N, L), 0.0));
    out_Color = texture(uni_texture0, v_UV) * vec4(c, 1.0) + vec4(uni_lightColor1 * pow(max(dot(N, H), 0.0), 32.0), 0.0);
}
